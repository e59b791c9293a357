/*
 * Keeps the user's calendar reminders in a map that saves itself: PersistedMap writes the whole
 * map as JSON to a private preferences file after each put, remove and clear. The map is loaded
 * once, when getInstance first builds the single instance, and every accessor reads that same map;
 * missing or unreadable JSON starts it empty.
 */
package alarm

import android.content.Context
import aop.advice2.AppUtils
import com.evretra.bls.uilib.module.news.db.AlarmBean
import com.google.gson.reflect.TypeToken
import json.JsonHelper

/**
 * The calendar reminders the user has set, by id "<type>_<calendarId>" (type 1 data, 2 event).
 * Kept in preferences as JSON; every change of [alarmMap] is written at once.
 */
class CalendarAlarmRepository private constructor() {

    /** The reminders by id; [alarms] is the same map. */
    val alarmMap: MutableMap<String, AlarmBean> = PersistedMap(load())

    val alarms: MutableMap<String, AlarmBean>
        get() = alarmMap

    /**
     * Type 1 and id 42 give 1_42; a null id gives 1_null.
     */
    fun buildAlarmId(type: Int, calendarId: String?): String = buildKey(type, calendarId)

    fun findAlarm(type: Int, calendarId: String?): AlarmBean? = alarmMap[buildKey(type, calendarId)]

    fun getAlarm(type: Int, calendarId: String?): AlarmBean? = findAlarm(type, calendarId)

    fun removeAlarm(key: String) {
        alarmMap.remove(key)
    }

    private inner class PersistedMap(initial: Map<String, AlarmBean>) : LinkedHashMap<String, AlarmBean>(initial) {
        /**
         * Saves after the change and returns the previous value.
         */
        override fun put(key: String, value: AlarmBean): AlarmBean? = super.put(key, value).also { save(this) }

        override fun remove(key: String): AlarmBean? = super.remove(key).also { save(this) }

        override fun clear() {
            super.clear()
            save(this)
        }
    }

    private fun prefs() = AppUtils.getApplication().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)

    private fun load(): Map<String, AlarmBean> {
        val json = prefs().getString(SP_KEY, null) ?: return emptyMap()
        return try {
            JsonHelper.gson.fromJson(json, object : TypeToken<LinkedHashMap<String, AlarmBean>>() {}.type)
                ?: emptyMap()
        } catch (e: RuntimeException) {
            emptyMap()
        }
    }

    private fun save(map: Map<String, AlarmBean>) {
        prefs().edit().putString(SP_KEY, JsonHelper.gson.toJson(map)).apply()
    }

    companion object {
        private const val SP_FILE = "sp_calendar_alarm"
        private const val SP_KEY = "alarms"

        /**
         * Built on the first getInstance call; Kotlin's default lazy is synchronized, so only one
         * instance is made.
         */
        private val repository by lazy { CalendarAlarmRepository() }

        @JvmStatic
        fun getInstance(): CalendarAlarmRepository = repository

        @JvmStatic
        fun buildKey(type: Int, calendarId: String?): String = "${type}_$calendarId"
    }
}

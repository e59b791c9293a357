package ct4.module.news.common.helper

import ct4.module.news.database.entity.AlarmCalendarEntity
import androidx.fragment.app.Fragment
import ct4.common.entity.news.CalendarBean
import ct4.module.news.calendar.list.CalendarDataFragment
import ct4.module.news.calendar.list.CalendarEventFragment
import ct4.module.news.common.bean.calendar.CalendarFilter
import ct4.module.news.common.bean.calendar.CalendarReminderBean
import ct4.module.news.dialog.CalendarReminderDialog
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared state of the economic calendar: the saved filter, the sets it expands to, and the
 * reminders that are set, keyed by [buildKey].
 */
class CalendarHelper {

    /**
     * Opens the reminder dialog for the item; once a reminder is saved, the rows of the page that
     * asked are rebound so they show it.
     */
    fun create(reminder: CalendarReminderBean, fragment: Fragment) {
        val dialog = CalendarReminderDialog(reminder) {
            when (fragment) {
                is CalendarDataFragment -> fragment.adapter.run { notifyItemRangeChanged(0, itemCount, "payloads_calendar_remind") }
                is CalendarEventFragment -> fragment.adapter.run { notifyItemRangeChanged(0, itemCount, "payloads_calendar_remind") }
            }
        }
        dialog.show(fragment.childFragmentManager, CalendarReminderDialog::class.java.simpleName)
    }

    /**
     * The selected ids of the filter, refreshed from [calendarFilter] by [updateFilterConfig].
     */
    class FilterState {
        val countries: MutableSet<Int> = mutableSetOf()
        val categories: MutableSet<Int> = mutableSetOf()
        val attributes: MutableSet<Int> = mutableSetOf()
    }

    companion object {
        @JvmStatic
        val instance: CalendarHelper by lazy { CalendarHelper() }

        /** The filter the user set; saved as JSON under SP_NAME_NEWS/CALENDAR_FILTER. */
        @JvmStatic
        var calendarFilter: CalendarFilter = CalendarFilter()

        /** Set by every edit of the filter, cleared once the filter is saved. */
        @JvmStatic
        var configChanged: Boolean = false

        @JvmStatic
        val filterState = FilterState()

        /** Reminders that are set, keyed by [buildKey]. */
        @JvmStatic
        val reminders: MutableMap<String, AlarmCalendarEntity> = ConcurrentHashMap()

        @Volatile
        @JvmStatic
        var isRemindPending: Boolean = false

        @Volatile
        @JvmStatic
        var lastRemindTime: Long = 0

        /**
         * Copies the ids of [calendarFilter] into [filterState].
         */
        @JvmStatic
        fun updateFilterConfig() {
            filterState.countries.clear()
            filterState.countries.addAll(calendarFilter.country)
            filterState.categories.clear()
            filterState.categories.addAll(calendarFilter.category)
            filterState.attributes.clear()
            filterState.attributes.addAll(calendarFilter.attribute)
        }

        /**
         * Whether an item passes the filter: its importance flag is on, its publish state matches
         * (1 published only, 2 unpublished only) and, when countries are chosen, its country is
         * one of them.
         */
        @JvmStatic
        fun accept(bean: CalendarBean): Boolean {
            val flags = calendarFilter.star
            if (flags.isNotEmpty()) {
                val index = (bean.star - 1).coerceIn(0, flags.size - 1)
                if (!flags[index]) return false
            }
            val published = !bean.actual.isNullOrBlank()
            when (calendarFilter.publishStatus) {
                1 -> if (!published) return false
                2 -> if (published) return false
            }
            if (filterState.countries.isNotEmpty() && bean.countryId?.toIntOrNull() !in filterState.countries) return false
            return true
        }

        /** 1 for a data item, 2 for an event, plus the item's id. */
        @JvmStatic
        fun buildKey(type: Int, calendarId: String): String = "${type}_$calendarId"

        @JvmStatic
        fun getAlarm(key: String): AlarmCalendarEntity? = reminders[key]

        /** The reminder saved earlier under this key, if any. */
        @JvmStatic
        fun findReminder(key: String): AlarmCalendarEntity? = reminders[key]

        /**
         * Forgets the reminder and deletes its stored row.
         */
        @JvmStatic
        fun removeAlarm(key: String) {
            reminders.remove(key)
            Thread {
                ct4.module.news.database.NewsDatabaseHelper.instance.database.calendarDao().delete(key)
            }.start()
        }
    }
}

/*
 * Saves and reads back, per calendar item, the chart symbol last chosen, one row per calendarId in
 * a local xUtils table. A save replaces any earlier row for that id, so a read returns the newest
 * symbol.
 */
package com.evretra.bls.uilib.module.common.db

import db.query.DbWhereBuilder
import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

/**
 * The symbol the user last chose for the chart of calendar item calendarId.
 */
@Table(name = "T_Calendar_Varieties_Cache")
class CalendarVarietiesCacheBean(
    @Column(name = "calendarId", isId = true, autoGen = false) var calendarId: String = "",
    @Column(name = "symbol") var symbol: String? = null
) {
    companion object {
        /** The saved symbol for calendarId, or null when none was chosen. */
        @JvmStatic
        fun getCalendarVarieties(calendarId: String?): String? {
            // A null or empty id never reaches the database.
            if (calendarId.isNullOrEmpty()) return null
            return try {
                DbWhereBuilder(CalendarVarietiesCacheBean::class.java).dao
                    .findById(CalendarVarietiesCacheBean::class.java, calendarId)?.symbol
            } catch (e: Exception) {
                // Any read failure is reported as no saved symbol.
                null
            }
        }

        @JvmStatic
        fun saveCalendarVarieties(calendarId: String?, symbol: String?) {
            if (calendarId.isNullOrEmpty()) return
            try {
                DbWhereBuilder(CalendarVarietiesCacheBean::class.java).dao
                    .saveOrUpdate(CalendarVarietiesCacheBean(calendarId, symbol))
            } catch (e: Exception) {
                // A failed save is only logged; the caller gets no signal.
                e.printStackTrace()
            }
        }
    }
}

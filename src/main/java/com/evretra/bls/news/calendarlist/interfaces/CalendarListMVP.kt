package com.evretra.bls.news.calendarlist.interfaces

import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import ct4.module.news.common.bean.calendar.CalendarFilter
import java.util.Calendar

/**
 * Contract of the calendar day list.
 */
interface CalendarListMVP {

    interface IModel {
        /** The stored calendar filter, or null when none is stored. */
        fun p2mGetFilter(): CalendarFilter?

        /** The symbol chosen before for the release [calendarId]. */
        fun p2mGetPlat(calendarId: String): PlatSelectEvent

        /** The list of day [date] (yyyy-MM-dd) kept from an earlier load, or null. */
        fun p2mGetFromCache(date: String): String?

        /** Loads the releases of the day of [calendar]. */
        fun p2mGetData(calendar: Calendar?)

        /** Keeps the list of day [date] for the next start. */
        fun p2mSaveCalendar(date: String, data: String)
    }
}

package com.evretra.bls.news.calendardetail.interfaces

import com.evretra.bls.news.entity.CalendarDataBean

/**
 * Contract of the calendar data detail page with its history chart.
 */
interface CalendarDetailMVP {

    interface IModel {
        /** Loads the default symbol whose moves are shown for release [calendarId]. */
        fun p2mGetDefaultCalendarUpDownInfo(calendarId: String)

        /** Loads the reading of the release into [mChartBean]. */
        fun p2mGetExplain(mChartBean: CalendarDataBean)

        /** Loads the releases of [calendarId] between [beginTime] and [endTime]. */
        fun p2vQueryData(beginTime: Long, endTime: Long, spanDays: Int, calendarId: String)
    }
}

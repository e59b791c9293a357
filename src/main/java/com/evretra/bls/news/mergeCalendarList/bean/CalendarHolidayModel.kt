package com.evretra.bls.news.mergeCalendarList.bean

/**
 * A market holiday row of the merged calendar.
 */
data class CalendarHolidayModel(
    val calendarId: String = "",
    val title: String? = null,
    val country: String? = null,
    val countryImg: String? = null,
    val exchange: String? = null,
    val releasedDate: Long = 0,
)

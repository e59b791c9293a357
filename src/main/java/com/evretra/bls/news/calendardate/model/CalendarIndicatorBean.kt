package com.evretra.bls.news.calendardate.model

/**
 * A related data item shown under a data detail: its latest actual figure and release time.
 */
data class CalendarIndicatorBean(
    val calendarId: Int = 0,
    val unscrambleId: String? = null,
    val title: String = "",
    val actual: String = "",
    val unit: String = "",
    val releasedDate: Long = 0,
)

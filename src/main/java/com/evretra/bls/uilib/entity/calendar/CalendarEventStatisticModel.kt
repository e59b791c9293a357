package com.evretra.bls.uilib.entity.calendar

import androidx.annotation.Keep

/**
 * How a symbol moved in the hour after one release of an event. [releasedDate] is in seconds;
 * [quotesStatus] 0 means the hour is still running; [point] is the move in pips.
 */
@Keep
data class CalendarEventStatisticModel(
    val releasedDate: Long? = null,
    val quotesStatus: Int? = null,
    val point: Int? = null
)

package com.evretra.bls.uilib.entity.calendar

import androidx.annotation.Keep

/** One page of event statistics. */
@Keep
data class PageCalendarEventStatisticModelReturnBean(
    val pageDatas: List<CalendarEventStatisticModel> = emptyList()
)

package com.evretra.bls.news.mergeCalendarList.bean

/**
 * How a symbol reacted to one past release of an event: [releasedDate] in seconds,
 * [quotesStatus] 0 while the hour after the release is still running, [point] the move in pips
 * an hour after it.
 */
class CalendarEventStatisticModel {
    var releasedDate: Long? = null
    var quotesStatus: Int? = null
    var point: Int? = null
}

/** A page of event statistics. */
class PageCalendarEventStatisticModelReturnBean {
    var pageDatas: List<CalendarEventStatisticModel> = emptyList()
}

package com.evretra.bls.news.calendarEvent.bean

/**
 * A page of the AI news about an economic event on one release date.
 */
data class AiNewsPageByCalendarEventBeanPageBean(
    val pageIndex: Int = 1,
    val totalPage: Int = 0,
    val totalCount: Int = 0,
    val pageDatas: List<AiNewsItemBean>? = null,
) {
    val hasMore: Boolean get() = pageIndex < totalPage
}

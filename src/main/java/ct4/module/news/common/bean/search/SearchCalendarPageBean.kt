package ct4.module.news.common.bean.search

import ct4.module.news.common.bean.calendar.SearchCalendarBean

/**
 * A page of calendar search results.
 */
data class SearchCalendarPageBean(
    val pageIndex: Int = 1,
    val totalPage: Int = 0,
    val totalCount: Int = 0,
    val pageDatas: List<SearchCalendarBean>? = null,
)

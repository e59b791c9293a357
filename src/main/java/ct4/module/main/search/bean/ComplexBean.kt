/*
 * Holds the four result groups of one search; each group has its page of items and a total.
 */
package ct4.module.main.search.bean

import ct4.common.entity.market.StockDataBean
import ct4.module.news.common.bean.calendar.SearchCalendarBean
import ct4.module.news.common.bean.news.MixNewsBean

/**
 * Comprehensive search result: symbols, flash news, news and calendar events for one keyword.
 */
data class ComplexBean(
    val quotesComplexModel: ComplexModel<StockDataBean>? = null,
    val newsComplexModel: ComplexModel<MixNewsBean>? = null,
    val quotesNewsComplexModel: ComplexModel<MixNewsBean>? = null,
    val calendarComplexModel: ComplexModel<SearchCalendarBean>? = null
) {
    data class ComplexModel<T>(
        val list: List<T>? = null,
        val total: Int? = null
    )

    /**
     * Only a group's list counts, so a null group, or one with a total but no items, is empty; all
     * four must be empty.
     */
    fun isEmpty(): Boolean = quotesComplexModel?.list.isNullOrEmpty() &&
        newsComplexModel?.list.isNullOrEmpty() &&
        quotesNewsComplexModel?.list.isNullOrEmpty() &&
        calendarComplexModel?.list.isNullOrEmpty()
}

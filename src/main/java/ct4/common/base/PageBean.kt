package ct4.common.base

import androidx.annotation.Keep

/** One page of a paged list: the items, the page number and size, and the totals. */
@Keep
data class PageBean<T>(
    var pageDatas: List<T>? = null,
    var pageIndex: Int = 1,
    var pageSize: Int = 20,
    var totalCount: Int = 0,
    var totalPage: Int = 0,
) {
    /** Whether pages after this one exist. */
    fun hasMore(): Boolean = pageIndex < totalPage
}

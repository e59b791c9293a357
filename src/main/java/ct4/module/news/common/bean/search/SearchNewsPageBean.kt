package ct4.module.news.common.bean.search

import ct4.module.news.common.bean.news.MixNewsBean

/**
 * A page of news or flash search results.
 */
data class SearchNewsPageBean(
    val pageIndex: Int = 1,
    val totalPage: Int = 0,
    val totalCount: Int = 0,
    val pageDatas: List<MixNewsBean>? = null,
)

package ct4.module.news.common.bean.search

/**
 * Body of the search calls: the keywords and the page asked for, from 1.
 */
data class SearchNewsRequestParam(
    var keywords: String = "",
    var pageIndex: Int = 1,
    var pageSize: Int = 20,
)

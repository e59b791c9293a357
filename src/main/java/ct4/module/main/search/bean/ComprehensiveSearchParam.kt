package ct4.module.main.search.bean

/**
 * Request of the comprehensive search: keyword and page.
 */
data class ComprehensiveSearchParam(
    var keyword: String = "",
    var pageIndex: Int = 1,
    var pageSize: Int = 20
)

package ct4.module.trading.history.bean

/**
 * Paging facts that come with a page of history rows.
 */
data class TradeOrderHistoryAttachBean(
    val pageIndex: Int = 1,
    val totalCount: Int = 0,
    val totalPage: Int = 0
)

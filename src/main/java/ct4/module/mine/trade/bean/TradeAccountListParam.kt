package ct4.module.mine.trade.bean

/**
 * Page of the user's trading accounts.
 */
data class TradeAccountListParam(
    val pageIndex: Int = 1,
    val pageSize: Int = 20
)

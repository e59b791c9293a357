package ct4.module.market.common.bean

/**
 * Body of quotes/userOperate/modifyOptionalGroupOrder: every group id in display order.
 */
data class WatchlistGroupOrderParam(
    val sortGroupIds: List<Long> = emptyList(),
)

package ct4.module.market.common.bean

/**
 * Body of quotes/userOperate/sortMyStock: the group and its symbol ids in the new order.
 */
data class SortMyStockParam(
    val groupId: Long = 0L,
    val symbolIds: List<String> = emptyList(),
)

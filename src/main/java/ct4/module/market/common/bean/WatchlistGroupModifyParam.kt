package ct4.module.market.common.bean

/**
 * Body of quotes/userOperate/modifyOptionalGroup. type 0 creates, 1 deletes, 2 renames.
 */
data class WatchlistGroupModifyParam(
    val type: Int = 0,
    val groupId: Long? = null,
    val newGroupName: String? = null,
    val oldGroupName: String? = null,
)

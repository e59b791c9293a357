package ct4.module.market.common.bean

/**
 * One symbol to add to, remove from or move between watchlist groups. oldGroupId is set only for
 * a move and names the group the symbol leaves.
 */
data class UpdateWatchlistParam(
    val groupId: Long = 0L,
    val symbolId: String = "",
    val oldGroupId: Long? = null,
)

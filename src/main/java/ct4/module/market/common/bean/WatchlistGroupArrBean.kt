package ct4.module.market.common.bean

/**
 * Body of quotes/userOperate/getOptionalGroup.
 */
data class WatchlistGroupArrBean(
    val groupArr: List<WatchlistGroup>? = null,
)

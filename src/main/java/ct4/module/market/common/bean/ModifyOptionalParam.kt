package ct4.module.market.common.bean

/**
 * Body of quotes/userOperate/modifyOptional. type 0 adds, 1 removes, 2 moves the listed symbols.
 */
data class ModifyOptionalParam(
    val type: Int = 0,
    val optionalArr: List<UpdateWatchlistParam> = emptyList(),
)

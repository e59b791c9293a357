package ct4.module.market.common.bean

/**
 * Posted on MARKET_STOCK_CHANGE when the category of the plate at position changes.
 */
data class StockChangeEvent(
    val position: Int,
    val plateBean: MarketPlateBean,
)

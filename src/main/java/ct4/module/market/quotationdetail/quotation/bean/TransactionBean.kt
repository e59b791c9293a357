package ct4.module.market.quotationdetail.quotation.bean

/**
 * Body of quotation/getTick: a page of trades ending at endTickOffset. Prices are in priceUnit
 * units with precision decimals.
 */
data class TransactionBean(
    val endTickOffset: Long = -1L,
    val marketId: Long = 0L,
    val precision: Int = 0,
    val priceUnit: Long = 1L,
    val symbol: String = "",
    val tickArray: List<TickBean> = emptyList(),
)

package ct4.module.market.quotationdetail.quotation.bean

/**
 * One trade of the tick list: time (ms), the side (1 buy, 2 sell), bid and ask prices in price
 * units, and the volume.
 */
data class TickBean(
    val timestamp: Long = 0L,
    val orderSide: Int = 0,
    val bid: Long = 0L,
    val ask: Long = 0L,
    val volume: Long = 0L,
)

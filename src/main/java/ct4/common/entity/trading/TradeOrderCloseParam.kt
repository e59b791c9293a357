package ct4.common.entity.trading

import androidx.annotation.Keep

/**
 * Closes a position in full or in part (trade/order/close): volume in lots, at price (type 2
 * market close), with the position's stop loss and take profit.
 */
@Keep
class TradeOrderCloseParam {
    var orderId: Long? = null
    var accountId: Long? = null
    var price: Double? = null
    var orderClosePrice: Double? = null
    var type: Int = 2
    var volume: String? = null
    var stopLoss: Double? = null
    var takeProfit: Double? = null

    fun toParam(): Map<String, String?> = linkedMapOf(
        "orderId" to orderId?.toString(),
        "accountId" to accountId?.toString(),
        "price" to (orderClosePrice ?: price)?.toString(),
        "type" to type.toString(),
        "volume" to volume,
        "stopLoss" to stopLoss?.toString(),
        "takeProfit" to takeProfit?.toString(),
    )
}

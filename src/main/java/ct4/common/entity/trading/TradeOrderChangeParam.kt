package ct4.common.entity.trading

import androidx.annotation.Keep

/**
 * Revises an order (PATCH trade/order): stop loss, take profit, comment, the pending price of a
 * pending order and its expiration (epoch ms as text; expirationType as in TradeOrderParam).
 */
@Keep
class TradeOrderChangeParam() {
    var orderId: Long? = null
    var accountId: Long? = null
    var stopLoss: Double? = null
    var takeProfit: Double? = null
    var comment: String? = null
    var pendingPrice: Double? = null
    var expiration: String? = null
    var expirationType: Int? = null

    constructor(orderId: Long) : this() {
        this.orderId = orderId
    }

    fun toParam(): Map<String, String?> = linkedMapOf(
        "orderId" to orderId?.toString(),
        "accountId" to accountId?.toString(),
        "stopLoss" to stopLoss?.toString(),
        "takeProfit" to takeProfit?.toString(),
        "comment" to comment,
        "pendingPrice" to pendingPrice?.toString(),
        "expiration" to expiration,
        "expirationType" to expirationType?.toString(),
    )
}

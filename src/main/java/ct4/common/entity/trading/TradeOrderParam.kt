package ct4.common.entity.trading

import androidx.annotation.Keep
import java.math.BigDecimal

/**
 * An order to place (trade/order). operation: 0 Buy, 1 Sell, 2 Buy Limit, 3 Sell Limit, 4 Buy Stop,
 * 5 Sell Stop. ticketAmount is the volume in units (lots times contract size); expirationType 1
 * GTC, 2 today, 8 until expiration (epoch ms).
 */
@Keep
class TradeOrderParam {
    var symbolId: String? = null
    var accountId: Long? = null
    var ts: Long = 0L
    var operation: Int = 0
    var price: Double? = null
    var ticketAmount: Double? = null
    var stoploss: Double? = null
    var takeprofit: Double? = null
    var comment: String? = null
    var slippage: Long? = null
    var expiration: Long? = null
    var expirationType: Int? = null

    /** Sets ticketAmount from the lots text and the contract size (1 when unknown). */
    fun formatTicketAmount(lots: String?, contractSize: Double?) {
        val lotsValue = lots?.toBigDecimalOrNull()
        ticketAmount = lotsValue?.multiply(BigDecimal.valueOf(contractSize ?: 1.0))?.toDouble()
    }

    /** The request body; absent values are sent as null. */
    fun toParam(): Map<String, String?> = linkedMapOf(
        "symbolId" to symbolId,
        "accountId" to accountId?.toString(),
        "ts" to ts.toString(),
        "operation" to operation.toString(),
        "price" to price?.toString(),
        "ticketAmount" to ticketAmount?.toString(),
        "stoploss" to stoploss?.toString(),
        "takeprofit" to takeprofit?.toString(),
        "comment" to comment,
        "slippage" to slippage?.toString(),
        "expiration" to expiration?.toString(),
        "expirationType" to expirationType?.toString(),
    )
}

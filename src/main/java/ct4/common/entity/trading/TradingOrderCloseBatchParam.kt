package ct4.common.entity.trading

import androidx.annotation.Keep

/**
 * Closes several orders of an account at once (trade/order/closeBatch): the orders orderIds of
 * position positionId when chosen one by one, otherwise the account's orders of the chosen kind
 * ([index] 0 positions, [type] 1 the profitable, 2 the losing; [index] 1 pending orders cancelled,
 * [type] 1 the stop, 2 the limit ones; any other type all); ts is the request time (epoch ms).
 */
@Keep
class TradingOrderCloseBatchParam {
    var accountId: Long = 0
    var positionId: Long? = null
    var orderIds: List<Long>? = null
    var ts: Long = 0
    var index: Int = 0
    var type: Int = 0

    fun toParam(): Map<String, String?> = linkedMapOf(
        "accountId" to accountId.toString(),
        "positionId" to positionId?.toString(),
        "orderIds" to orderIds?.joinToString(","),
        "ts" to ts.toString(),
        "index" to index.toString(),
        "type" to type.toString(),
    )
}

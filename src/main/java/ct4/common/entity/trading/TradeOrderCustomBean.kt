package ct4.common.entity.trading

import androidx.annotation.Keep

/**
 * A "close several orders at once" request (TRADE_ORDER_CUSTOM): index 0 closes positions, 1
 * cancels pending orders; type picks which: 1 the profitable (or stop) ones, 2 the losing (or
 * limit) ones, any other value all. custom marks a request for the orders in orderList only.
 */
@Keep
data class TradeOrderCustomBean(
    val index: Int,
    val type: Int,
    val custom: Boolean = false,
    val orderList: List<CustomOrder>? = null,
) {
    @Keep
    data class CustomOrder(val positionCode: String?, val orderCode: String?)
}

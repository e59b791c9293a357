package ct4.common.entity.trading

import androidx.annotation.Keep

/** A page of an account's orders; sortType orders by time, 0 newest first. */
@Keep
data class TradeOrderListParam(
    var platformAccountCode: String = "",
    var pageIndex: Int = 1,
    var pageSize: Int = 20,
    var sortType: Int = 0,
) {
    fun toParam(): Map<String, String?> = linkedMapOf(
        "platformAccountCode" to platformAccountCode,
        "pageIndex" to pageIndex.toString(),
        "pageSize" to pageSize.toString(),
        "sortType" to sortType.toString(),
    )
}

package ct4.common.entity.market

import androidx.annotation.Keep

/**
 * One quote frame of the ZMQ feed ("Q:<marketId>_<symbol>,..."), posted on PUSH_MARKET: the
 * frame's two leading numbers (precision and trade status), the symbol, the text fields of the
 * bar (time in ms, open, high, low, close, volume, turnover), the frame's last field and five
 * ask and five bid levels.
 */
@Keep
class MarketZmqBean(
    val precision: Int,
    val tradeStatus: Int,
    val marketId: Long,
    val symbol: String,
    val timestampText: String,
    val openText: String,
    val highText: String,
    val lowText: String,
    val closeText: String,
    val vol: String,
    val turnOver: String,
    val lastField: String,
    val askArr: List<QuoteBean>,
    val bidArr: List<QuoteBean>,
) {
    val timestamp: Long get() = timestampText.toLongOrNull() ?: 0L
    val open: Double get() = openText.toDoubleOrNull() ?: Double.NaN
    val high: Double get() = highText.toDoubleOrNull() ?: Double.NaN
    val low: Double get() = lowText.toDoubleOrNull() ?: Double.NaN
    val close: Double get() = closeText.toDoubleOrNull() ?: Double.NaN
}

package ct4.common.entity.market

import androidx.annotation.Keep
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A symbol's snapshot values as the quote service returns them (numbers), and their display texts
 * (the real* fields, rounded to precision), filled by calcRealData. isUp is true when the change
 * is above zero, false below, null at zero.
 */
@Keep
open class BaseStockInfoBean {
    var marketId: Int = 0
    var symbol: String? = null
    var name: String? = null
    var preSettle: Double? = null
    var prePrice: Double = 0.0
    var open: Double = 0.0
    var high: Double = 0.0
    var low: Double = 0.0
    var close: Double = 0.0
    var last: Double? = null
    var bidPrice: Double = 0.0
    var askPrice: Double = 0.0
    var vol: Double? = null
    var totalVol: Double? = null
    var turnOver: Double? = null
    var weight: Double? = null
    var highLimit: Double? = null
    var lowLimit: Double? = null
    var upDown: Double? = null
    var priceUnit: String? = null
    var change: Double = 0.0
    var changeRate: Double = 0.0
    var spread: Long? = null
    var timestamp: Long = 0L
    var releaseStatus: Int = 0
    var precision: Int = 2
    var tradeStatus: Int = 0

    @Transient
    var realPrePrice: String? = null
    @Transient
    var realOpen: String? = null
    @Transient
    var realHigh: String? = null
    @Transient
    var realLow: String? = null
    @Transient
    var realClose: String? = null
    @Transient
    var realBidPrice: String? = null
    @Transient
    var realAskPrice: String? = null
    @Transient
    var isUp: Boolean? = null

    private fun text(value: Double): String =
        if (!value.isFinite()) "" else
        BigDecimal.valueOf(value).setScale(precision.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()

    /** Fills the display texts and isUp from the numbers. */
    fun calcRealData() {
        realPrePrice = text(prePrice)
        realOpen = text(open)
        realHigh = text(high)
        realLow = text(low)
        realClose = text(close)
        realBidPrice = text(bidPrice)
        realAskPrice = text(askPrice)
        isUp = when {
            change > 0 -> true
            change < 0 -> false
            else -> null
        }
    }
}

package ct4.common.push.trade

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * An order as the trade pushes and the order calls report it (PUSH_TRADE_ORDER). orderType: 0 Buy,
 * 1 Sell, 2 Buy Limit, 3 Sell Limit, 4 Buy Stop, 5 Sell Stop. feedbackType selects the feedback
 * sheet the app shows for it (none: the sheet follows dealReason: 3 filled, 11 failed, 16 stop
 * loss, 17 take profit).
 */
@Keep
@Parcelize
data class OrderInfoBean(
    var orderId: String? = null,
    var symbolId: String? = null,
    var symbolName: String? = null,
    var uniqueCode: String? = null,
    var orderType: Int? = null,
    var ticket: BigDecimal? = null,
    var decimalPrecisionTicket: String? = null,
    var volumeStep: BigDecimal? = null,
    var minVolume: BigDecimal? = null,
    var digits: Int? = null,
    var profitDigits: Int? = null,
    var realOpenPrice: BigDecimal? = null,
    var realClosePrice: BigDecimal? = null,
    var pendingPrice: BigDecimal? = null,
    var currentPrice: BigDecimal? = null,
    var takeProfit: BigDecimal? = null,
    var stopLoss: BigDecimal? = null,
    var profit: BigDecimal? = null,
    var profitRate: BigDecimal? = null,
    var changeRate: BigDecimal? = null,
    var commissions: BigDecimal? = null,
    var swap: BigDecimal? = null,
    var marginCurrency: String? = null,
    var comment: String? = null,
    var openTime: String? = null,
    var expiration: String? = null,
    var expirationType: Int? = null,
    var dealReason: Int? = null,
    var feedbackType: Int? = null,
    var feedbackMessage: String? = null,
    var message: String? = null,
    var needAddHeight: Boolean = false,
) : Parcelable {

    /** The profit rounded to profitDigits (2 by default), with "+" when it rounds above zero. */
    val formatProfit: String
        get() {
            val value = profit ?: return "- -"
            val rounded = value.setScale(profitDigits ?: 2, RoundingMode.HALF_UP)
            val text = rounded.toPlainString()
            return if (rounded.signum() > 0) "+$text" else text
        }
}

package ct4.common.entity.trading

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A position or pending order in the order lists (account/tradeAccount/getOrderTakeList and
 * getOrderPendingList). orderType is the type's number as text (0 Buy .. 5 Sell Stop); times are
 * epoch ms; ticket is the volume in lots.
 */
@Keep
@Parcelize
data class TradeOrderInfoBean(
    var orderId: String? = null,
    var accountId: String? = null,
    var symbolId: String? = null,
    var symbol: String? = null,
    var symbolName: String? = null,
    var uniqueCode: String? = null,
    var orderType: String? = null,
    var ticket: BigDecimal? = null,
    var digits: Int? = null,
    var profitDigits: Int? = null,
    var realOpenPrice: BigDecimal? = null,
    var currentPrice: BigDecimal? = null,
    var takeProfit: String? = null,
    var stopLoss: String? = null,
    var profit: String? = null,
    var changeRate: Double? = null,
    var commissions: String? = null,
    var swap: String? = null,
    var comment: String? = null,
    var openTime: Long? = null,
    var createTime: Long? = null,
    var expiration: Long? = null,
    var expirationType: Int? = null,
    /** Chart period the order's chart opens with. */
    var period: Int? = null,
) : Parcelable {

    /** Whether the row's details are shown in the list. */
    @IgnoredOnParcel
    private var expandable: Boolean = false

    fun isExpandable(): Boolean = expandable

    fun setExpandable(expandable: Boolean) {
        this.expandable = expandable
    }

    /** The volume in lots without trailing zeros, e.g. "0.01". */
    val formatLots: String
        get() = ticket?.let { if (it.signum() == 0) "0" else it.stripTrailingZeros().toPlainString() } ?: "- -"

    /** The profit rounded to profitDigits (2 by default), with "+" when it rounds above zero. */
    val formatProfit: String
        get() {
            val value = profit?.toBigDecimalOrNull() ?: return "- -"
            val rounded = value.setScale(profitDigits ?: 2, RoundingMode.HALF_UP)
            val text = rounded.toPlainString()
            return if (rounded.signum() > 0) "+$text" else text
        }

    /** The open price rounded to digits. */
    val formatOpenPrice: String
        get() = realOpenPrice?.setScale(digits ?: 2, RoundingMode.HALF_UP)?.toPlainString() ?: "- -"
}

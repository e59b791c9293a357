package ct4.common.entity.trading

import androidx.annotation.Keep
import java.math.BigDecimal

/** An open position's details (GET trade/order), as the close-position screens show them. */
@Keep
data class OrderDetailBean(
    var orderId: String? = null,
    var symbolName: String? = null,
    var orderType: Int? = null,
    var ticket: BigDecimal? = null,
    var minVolume: BigDecimal? = null,
    var volumeStep: BigDecimal? = null,
    var digits: Int? = null,
    var profitDigits: Int? = null,
    var currentPrice: BigDecimal? = null,
    var profit: BigDecimal? = null,
    var profitRate: BigDecimal? = null,
    var changeRate: BigDecimal? = null,
    var commissions: BigDecimal? = null,
    var swap: BigDecimal? = null,
    var marginCurrency: String? = null,
    var openTime: Long? = null,
)

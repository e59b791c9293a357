package ct4.common.push.trade

import androidx.annotation.Keep
import java.math.BigDecimal

/**
 * A trade account update of the trade push (PUSH_TRADE_ACCOUNT): the account's net worth, its
 * open profit and loss (position), used margin, and the current price and profit of each open
 * order.
 */
@Keep
data class UpdateAccountBean(
    var accountId: Long? = null,
    var netWorth: BigDecimal? = null,
    var position: BigDecimal? = null,
    var usedMargin: BigDecimal? = null,
    var balance: BigDecimal? = null,
    var remainMargin: BigDecimal? = null,
    var list: List<OrderInfoBean>? = null,
)

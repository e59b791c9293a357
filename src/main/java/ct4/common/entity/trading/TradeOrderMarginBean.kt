package ct4.common.entity.trading

import androidx.annotation.Keep
import java.math.BigDecimal

/** The margin an order would take (trade/order/margin), in the account's currency. */
@Keep
data class TradeOrderMarginBean(var margin: BigDecimal? = null)

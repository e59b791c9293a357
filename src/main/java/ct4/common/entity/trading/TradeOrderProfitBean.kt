package ct4.common.entity.trading

import androidx.annotation.Keep
import java.math.BigDecimal

/** The profit an order would make at a target price (trade/order/profit). */
@Keep
data class TradeOrderProfitBean(var profit: BigDecimal? = null)

package ct4.common.entity.market

import androidx.annotation.Keep

/** One order-book level: price and volume. */
@Keep
data class QuoteBean(val price: Double, val vol: Double)

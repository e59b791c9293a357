package ct4.common.entity.market

import androidx.annotation.Keep
import java.math.BigDecimal

/** One tick: time in ms, bid and ask prices. */
@Keep
data class TickBean(
    val timestamp: Long? = null,
    val bidPrice: BigDecimal? = null,
    val askPrice: BigDecimal? = null,
)

package ct4.common.entity.market

import androidx.annotation.Keep

/** Body of quotes/symbol/getTick: the symbol and the page of ticks. */
@Keep
data class TickReqBean(val symbolId: String, val pageIndex: Int = 1, val pageSize: Int = 100)

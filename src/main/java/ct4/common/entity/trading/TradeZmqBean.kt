package ct4.common.entity.trading

import androidx.annotation.Keep

/** A trade notice of the ZMQ feed; ntfType picks its kind (21504, 21506, 21507, 21508). */
@Keep
open class TradeZmqBean(var ntfType: Long = 0L)

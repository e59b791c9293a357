package trade.zmq

import ct4.common.entity.trading.TradeZmqBean

/**
 * Trade push of notification type 21504; it adds nothing to TradeZmqBean except fixing its
 * constructor argument to 0L, like the other subtypes.
 */
class TradeZmqSubtypeF protected constructor() : TradeZmqBean(0L)

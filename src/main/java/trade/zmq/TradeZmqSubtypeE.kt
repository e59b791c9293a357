/*
 * Declares a TradeZmqBean subtype with a protected constructor, 0L passed to the base, and no
 * members.
 */
package trade.zmq

import ct4.common.entity.trading.TradeZmqBean

class TradeZmqSubtypeE protected constructor() : TradeZmqBean(0L)

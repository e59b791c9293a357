package ct4.common.entity.market

/** A symbol's trading status change from the quote WebSocket, posted on PUSH_MARKET_STATUS. */
data class MarketStatusPushBean(val id: String, val status: String)

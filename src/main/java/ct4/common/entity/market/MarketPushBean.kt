package ct4.common.entity.market

/**
 * One live tick of the quote WebSocket (MarketSubscribeManager), posted on PUSH_MARKET. It has
 * the fields of a quote, so the lists take it as one.
 */
class MarketPushBean : StockDataBean()

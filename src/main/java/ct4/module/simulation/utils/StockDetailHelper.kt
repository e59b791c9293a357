package ct4.module.simulation.utils

import android.content.Context
import ct4.common.simpleRouter.RouteBuilder

/**
 * Opens a symbol's detail page or its trade panel.
 */
object StockDetailHelper {

    /**
     * The symbol detail page.
     */
    fun skip(context: Context, symbolId: String, exchange: String?) {
        RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply {
            extras.putString("symbol_id", symbolId)
        }.navigate()
    }

    /**
     * The order screen for the symbol.
     */
    fun skipToTradePanel(context: Context, symbolId: String, exchange: String?) {
        RouteBuilder("TRADING_ORDER_TRADE_ACTIVITY").apply {
            extras.putString("common_id_key", symbolId)
        }.navigate()
    }
}

package ct4.module.trading.revise.view

import ct4.common.simpleRouter.RouteBuilder

/**
 * Opens the chart pages of the trading screens.
 */
object CT4WebActivity {
    /** Opens the full-screen chart of [symbolId]; [period] is passed along as the chart period. */
    fun openKlineActivity(symbolId: String?, period: Int?) {
        if (symbolId.isNullOrEmpty()) return
        RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply {
            extras.putString("symbol_id", symbolId)
            period?.let { extras.putInt("period", it) }
        }.navigate()
    }
}

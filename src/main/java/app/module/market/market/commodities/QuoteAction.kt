/*
 * Turns a tapped quote row into navigation. INDEX routes to "MARKET_CHART_H5_ACTIVITY" with the
 * symbol under "symbol_id", or "" when the symbol is null.
 */
package app.module.market.market.commodities

import android.app.Activity
import android.view.View
import ct4.common.simpleRouter.RouteBuilder

/** Opens the chart of a tapped quote row. */
object QuoteAction {

    fun actionByChartType(type: ChartType, activity: Activity, view: View, symbol: String?) {
        when (type) {
            ChartType.INDEX -> RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply {
                extras.putString("symbol_id", symbol.orEmpty())
            }.navigate()
        }
    }
}

/*
 * Stateless singleton used as an item click handler. It adds the item to RecentStockCache, then
 * navigates to the chart route with the item as the "symbol" parcelable. The position argument is
 * ignored.
 */
package ct4.module.market.market.list

import ct4.common.cache.RecentStockCache
import ct4.common.entity.market.StockDataBean
import ct4.common.simpleRouter.RouteBuilder

object OpenChartAction: (StockDataBean, Int) -> Unit {
    override fun invoke(item: StockDataBean, position: Int) {
        val record = RecentStockCache.enabled
        RecentStockCache.add(item)
        val route = RouteBuilder("MARKET_CHART_H5_ACTIVITY")
        route.extras.putParcelable("symbol", item)
        route.navigate()
    }
}

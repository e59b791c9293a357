/*
 * Keeps the stock's K-line current from cache updates: each new K-line is stored on the stock, and
 * the whole stock is then pushed to the chart web view.
 */
package ct4.module.market.detail_h5

import ct4.common.cache.RecentStockCache
import ct4.common.entity.market.KLine
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.chart_h5.H5ChartWebView

/**
 * K 线数据缓存回调处理类
 */
class KLineCallback(
    val stock: StockDataBean,
    val webView: H5ChartWebView
) : RecentStockCache.KLineCacheListener {

    override fun onKLineUpdated(newKline: KLine) {
        stock.kline = newKline
        webView.setStock(stock)
    }
}

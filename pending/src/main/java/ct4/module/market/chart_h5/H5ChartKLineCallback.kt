/*
 * Implements the RecentStockCache K-line listener. Each update is written onto the bound stock,
 * and that stock is pushed to the fragment's chart web view. When kind is 0, the stock is also
 * saved as recently opened, in a coroutine on the fragment's lifecycle scope.
 */
package ct4.module.market.chart_h5

import androidx.lifecycle.lifecycleScope
import ct4.common.cache.RecentStockCache
import ct4.common.entity.market.KLine
import ct4.common.entity.market.StockDataBean
import kotlinx.coroutines.launch

/**
 * K 线数据回调
 */
class H5ChartKLineCallback(
    val stock: StockDataBean,
    val fragment: H5ChartFragment,
    val kind: Int
) : RecentStockCache.KLineCacheListener {

    override fun onKLineUpdated(kline: KLine) {
        when (kind) {
            0 -> {
                val symbol = stock
                val chartFragment = fragment
                // 更新 kline 与 stock
                symbol.kline = kline
                // If the web view is null, the chart push is skipped, but the stock still keeps
                // the new kline.
                chartFragment.webView?.setStock(symbol)
                // The save runs on the fragment's lifecycle scope, so it is cancelled when the
                // fragment is destroyed.
                chartFragment.lifecycleScope.launch {
                    chartFragment.saveRecentOpen(symbol)
                }
            }

            else -> {
                // 更新 kline 与 stock
                val symbol = stock
                symbol.kline = kline
                val chartFragment = fragment
                chartFragment.webView?.setStock(symbol)
            }
        }
    }
}

/*
 * A Runnable that gives a bar batch and its insert index to each visible indicator series and
 * skips hidden ones.
 */
package ct4.lib.ui.widget.chart.kline.panel

import ct4.common.entity.chart.StockKLineBean

class SeriesRefreshTask(val panel: KLinePanel, val index: Int, val bean: StockKLineBean)
    : Runnable {
    override fun run() {
        panel.indicatorSeries.filter { it.visible }.forEach {
            it.updateStockKLine(index, bean)
        }
    }
}

/*
 * Runnable used by setYRange to write min and max into panel.visibleRange.
 */
package ct4.lib.ui.widget.chart.kline.panel

class YRangeTask(
    val panel: ChartPanel,
    val minValue: Double,
    val maxValue: Double
) : Runnable {
    override fun run() {
        panel.visibleRange.setMinMaxDouble(minValue, maxValue)
    }
}

/*
 * Pairs one data series with one renderable series drawn from it, each created lazily, and exposes
 * that single renderable as the indicator's set.
 */
package ct4.lib.ui.widget.chart.kline.series

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries

abstract class BaseChartSeries<out T : IRenderableSeries, D : Any> : BaseIndicatorSeries() {

    val dataSeries: D by lazy { createDataSeries() }
    val renderableSeries: T by lazy { createSeries(dataSeries) }

    final override fun createRenderableSeries(): Set<IRenderableSeries> {
        return setOf(renderableSeries)
    }

    abstract fun createDataSeries(): D

    abstract fun createSeries(dataSeries: D): T
}

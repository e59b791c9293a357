/*
 * Feeds kline beans into a date-to-close XY data series and keeps only each bar's close. Bulk
 * loads insert at selectIndex or append a range. A live bean appends a point or, through the
 * overridable updateKLineAt, rewrites the last one.
 */
package ct4.lib.ui.widget.chart.kline.series

import android.content.Context
import android.view.View
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase
import ct4.common.entity.chart.KLineBean
import ct4.common.entity.chart.StockKLineBean
import java.util.Date

abstract class XySeries<out T : XyRenderableSeriesBase> : BaseChartSeries<T, XyDataSeries<Date, Double>>() {

    override fun updateStockKLine(selectIndex: Int, kline: StockKLineBean) {
        dataSeries.insertRange(selectIndex, kline.dates, kline.closes)
    }

    override fun appendKLine(bean: KLineBean) {
        dataSeries.append(bean.date, bean.c)
    }

    /**
     * Targets the last index, so the series must hold at least one point.
     */
    final override fun updateKLine(bean: KLineBean) {
        updateKLineAt(dataSeries.count - 1, bean)
    }

    override fun appendStockKLine(bean: StockKLineBean) {
        dataSeries.append(bean.dates, bean.closes)
    }

    /**
     * XY series have no value readout.
     */
    final override fun createValueView(context: Context, colorValueDown: Int): View? {
        return null
    }

    /**
     * This makes isPeriodSupported true for every period.
     */
    final override fun supportsValueLabels(): Boolean = true

    /**
     * The boxed Double class is passed because the data series holds Double objects; type codes
     * not listed give an empty name.
     */
    final override fun createDataSeries(): XyDataSeries<Date, Double> {
        return builder
            .newXyDataSeries(Date::class.java, Double::class.javaObjectType)
            .withAcceptsUnsortedData()
            .withSeriesName(
                when (seriesType.toInt()) {
                    1 -> "CANDLESTICK"
                    2 -> "MOUNTAIN"
                    3 -> "HISTOGRAM"
                    4 -> "LINECHART"
                    10 -> "MA"
                    11 -> "BOLL"
                    40 -> "MACD"
                    41 -> "KDJ"
                    42 -> "RSI"
                    43 -> "ATR"
                    else -> ""
                }
            )
            .build()
    }

    open fun updateKLineAt(pointIndex: Int, bean: KLineBean) {
        // Replaces both the date and the close at pointIndex.
        dataSeries.updateXyAt(pointIndex, bean.date, bean.c)
    }

    final override fun reset() {
        dataSeries.clear()
    }
}

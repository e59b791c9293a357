/*
 * Feeds kline beans into an OHLC-with-volume data series and shows a one-line O/H/L/C/V readout
 * for a chosen bar. Bulk loads insert at selectIndex or append whole ranges of parallel arrays. A
 * live bean either appends a new point or overwrites the last one. The readout view starts hidden,
 * and it is shown, hidden and refreshed through the view field.
 */
package ct4.lib.ui.widget.chart.kline.series

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import chart.kline.OhlcWithVolumeSeries
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase
import ct4.common.entity.chart.KLineBean
import ct4.common.entity.chart.StockKLineBean
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4TextView
import density.DensityUtil
import java.util.Date

internal abstract class OhlcSeries<out T : OhlcRenderableSeriesBase> : BaseChartSeries<T, OhlcWithVolumeSeries<Date, Double>>() {
    /**
     * Each array of the bean supplies one column of the same rows, and the rows are inserted
     * starting at selectIndex.
     */
    final override fun updateStockKLine(selectIndex: Int, kline: StockKLineBean) {
        dataSeries
            .insertRows(
                selectIndex, kline.dates, kline.opens, kline.highs, kline.lows, kline.closes, kline.turnovers, kline.vols
            )
    }

    /**
     * Turnover and volume come from the nonNull accessors here, while the array-based loads pass
     * turnovers and vols as they are.
     */
    final override fun appendKLine(bean: KLineBean) {
        dataSeries
            .appendPoint(bean.date, bean.o, bean.h, bean.l, bean.c, bean.nonNullTurnover, bean.nonNullVol)
    }

    /**
     * Overwrites the last point in place, so the series must already hold a point; the bar's date
     * is not rewritten.
     */
    final override fun updateKLine(bean: KLineBean) {
        dataSeries.run {
            updatePoint(count - 1, bean.o, bean.h, bean.l, bean.c, bean.nonNullTurnover, bean.nonNullVol)
        }
    }

    final override fun appendStockKLine(bean: StockKLineBean) {
        dataSeries
            .appendRange(bean.dates, bean.opens, bean.highs, bean.lows, bean.closes, bean.turnovers, bean.vols)
    }

    /**
     * A single-line text view 20dp high, with a 4dp top margin and 4dp/2dp padding, kept hidden
     * until showValue makes it visible.
     */
    final override fun createValueView(context: Context, colorValueDown: Int): View {
        // ohlc 类型的指支持文本模式展示数据
        val valueView = CT4TextView(context)
        valueView.setTextAppearance(R.style.text_style_G_R_12_c3)
        valueView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(20f)
        ).apply {
            topMargin = DensityUtil.dp2px(4f)
        }
        valueView.setSingleLine()
        valueView.setPaddingRelative(
            DensityUtil.dp2px(4f), DensityUtil.dp2px(2f), DensityUtil.dp2px(4f), DensityUtil.dp2px(2f)
        )
        valueView.visibility = View.GONE
        return valueView
    }

    final override fun hideValue() {
        (view ?: return).visibility = View.GONE
    }

    final override fun showValue() {
        (view ?: return).visibility = View.VISIBLE
    }

    final override fun supportsValueLabels(): Boolean = true

    /**
     * Uses the selected bar, or the last bar when selectIndex is out of range: with 5 points, both
     * -1 and 7 give index 4. An empty series leaves the text unchanged. showValue is fixed at
     * true, so the V= part, taken from turnovers, is always added.
     */
    final override fun updateValueText(selectIndex: Int) {
        (view as? CT4TextView)?.run {
            val content = dataSeries
            if (content.count > 0) {
                val index = if (selectIndex < 0 || selectIndex >= content.count) content.count - 1 else selectIndex
                val volStr = if (showValue) "   V=${formatValue(content.turnovers[index])}" else ""
                text = "O=${formatValue(content.openValues[index])}" +
                    "   H=${formatValue(content.highValues[index])}" +
                    "   L=${formatValue(content.lowValues[index])}" +
                    "   C=${formatValue(content.closeValues[index])}" +
                    volStr
            }
        }
    }

    /**
     * Accepts unsorted data and names the series from the type code, so 1 gives "CANDLESTICK"; any
     * code not listed gives an empty name.
     */
    final override fun createDataSeries(): OhlcWithVolumeSeries<Date, Double> {
        return OhlcWithVolumeSeries<Date, Double>().apply {
            acceptsUnsortedData = true
            seriesName = when (seriesType.toInt()) {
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
        }
    }

    final override fun reset() {
        dataSeries.clear()
    }
}

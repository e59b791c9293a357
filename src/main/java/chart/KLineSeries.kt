/*
 * A line series whose y values come from applying dataExtract to each K-line bar and whose x
 * values are the bar dates. Appends and updates write straight into the underlying XyDataSeries.
 */
package chart

import androidx.annotation.ColorInt
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.extensions.builders.RenderableSeriesBuilder
import ct4.common.entity.chart.KLineBean
import ct4.common.entity.chart.StockKLineBean
import ct4.lib.ui.widget.chart.kline.series.LineSeries
import java.util.Date

/**
 * 以 [dataExtract] 从K线中提取的数值绘制的折线
 */
class KLineSeries(
    id: Long,
    @ColorInt private val lineColor: Int,
    private val dataExtract: (KLineBean) -> Double
) : LineSeries(id) {

    /**
     * The index is ignored. All dates and extracted values are appended, which makes this behave
     * the same as appendStockKLine.
     */
    override fun updateStockKLine(index: Int, kline: StockKLineBean) {
        (dataSeries as XyDataSeries<Date, Double>).append(
            kline.dates,
            kline.klineArray.map(dataExtract)
        )
    }

    override fun appendKLine(bean: KLineBean) {
        (dataSeries as XyDataSeries<Date, Double>).append(bean.date, dataExtract(bean))
    }

    override fun appendStockKLine(bean: StockKLineBean) {
        (dataSeries as XyDataSeries<Date, Double>).append(
            bean.dates,
            bean.klineArray.map(dataExtract)
        )
    }

    /**
     * Builds a line with a 1px stroke in lineColor, bound to the given data series.
     */
    override fun createSeries(seriesObject: XyDataSeries<Date, Double>) =
        builder.newLineSeries()
            .withStrokeStyle(lineColor, 1f, true)
            .withDataSeries(seriesObject as XyDataSeries<Date, Double>).build()

    override fun updateKLineAt(index: Int, bean: KLineBean) {
        (dataSeries as XyDataSeries<Date, Double>).apply {
            // Replaces the point at the given index with the bar's date and extracted value, so
            // the index must refer to a point that already exists.
            updateXyAt(index, bean.date, dataExtract(bean))
        }
    }
}

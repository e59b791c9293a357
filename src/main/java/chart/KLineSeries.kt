package chart

import androidx.annotation.ColorInt
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries
import ct4.common.entity.chart.KLineBean
import ct4.common.entity.chart.StockKLineBean
import ct4.lib.ui.widget.chart.kline.series.BaseIndicatorSeries
import java.util.Date

/**
 * One price line of the realtime tick chart, drawn in [color]: each bar adds a point of its time
 * and the price [volumeExtractor] picks from it (the bid or the ask). [id] is the series type.
 */
class KLineSeries(
    val id: Int,
    @ColorInt val color: Int,
    val volumeExtractor: PriceExtractor,
) : BaseIndicatorSeries() {

    /** Picks the price a tick line plots from a bar. */
    fun interface PriceExtractor {
        fun extract(bean: KLineBean): Double
    }

    val dataSeries: Lazy<XyDataSeries<Date, Double>> = lazy {
        builder.newXyDataSeries(Date::class.java, Double::class.javaObjectType)
            .withAcceptsUnsortedData()
            .withSeriesName("TICK_$id")
            .build()
    }

    override val seriesType: Long = id.toLong()

    override fun createRenderableSeries(): Set<IRenderableSeries> = setOf(
        builder.newLineSeries()
            .withDataSeries(dataSeries.value)
            .withStrokeStyle(color, 1f)
            .build()
    )

    /** Ticks have no period, so the line shows at every period. */
    override fun supportsValueLabels(): Boolean = true

    override fun reset() {
        dataSeries.value.clear()
    }

    override fun appendKLine(bean: KLineBean) {
        dataSeries.value.append(bean.date, volumeExtractor.extract(bean))
    }

    /** Overwrites the latest point; the first bar is appended. */
    override fun updateKLine(newBean: KLineBean) {
        val series = dataSeries.value
        if (series.count == 0) {
            appendKLine(newBean)
        } else {
            series.updateXyAt(series.count - 1, newBean.date, volumeExtractor.extract(newBean))
        }
    }

    override fun appendStockKLine(bean: StockKLineBean) {
        dataSeries.value.append(bean.klineArray.map { it.date }, bean.klineArray.map { volumeExtractor.extract(it) })
    }

    /** Inserts the bars of [newBean] at [index], ahead of the points already there. */
    override fun updateStockKLine(index: Int, newBean: StockKLineBean) {
        val series = dataSeries.value
        newBean.klineArray.forEachIndexed { i, bar ->
            series.insert(index + i, bar.date, volumeExtractor.extract(bar))
        }
    }
}

/*
 * Holds date-keyed OHLC candles for the calendar K-line chart and turns bulk and single-bar
 * updates into calls on one data series. createDataSeries builds that series and allows unsorted
 * data. createSeries wraps it in a candlestick renderer with up and down colors from the current
 * theme. Bulk beans carry parallel arrays of dates, opens, highs, lows and closes; single beans
 * carry one bar.
 */
package ct4.module.news.calendar.detail.chart

import com.ixvevio.charting.model.dataSeries.OhlcDataSeries
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries
import ct4.common.entity.chart.KLineBean
import ct4.common.entity.chart.StockKLineBean
import ct4.lib.ui.widget.chart.kline.series.BaseChartSeries
import java.util.Date
import theme.ThemeColors

/**
 * 日历详情 K 线的蜡烛图序列。
 */
class CalendarCandlestickSeries : BaseChartSeries<FastCandlestickRenderableSeries, OhlcDataSeries<Date, Double>>() {
    override fun updateStockKLine(index: Int, kline: StockKLineBean) {
        val series = this.dataSeries
        // Inserts every bar of the bulk bean at position index in one call.
        series.insertRange(index, kline.dates, kline.opens, kline.highs, kline.lows, kline.closes)
    }

    override fun appendKLine(bean: KLineBean) {
        val series = this.dataSeries
        series.append(bean.date, bean.o, bean.h, bean.l, bean.c)
    }

    override fun updateKLine(bean: KLineBean) {
        val series = this.dataSeries
        // Overwrites the prices of the last point in place and keeps its date. This needs at least
        // one point, because count - 1 is -1 when the series is empty.
        series.update(series.getCount() - 1, bean.o, bean.h, bean.l, bean.c)
    }

    override fun appendStockKLine(bean: StockKLineBean) {
        val series = this.dataSeries
        // Appends the bulk bean's arrays at the end; since unsorted data is accepted, their dates
        // need not follow the existing ones.
        series.append(bean.dates, bean.opens, bean.highs, bean.lows, bean.closes)
    }

    override val seriesType: Long = 0L

    override fun createDataSeries(): OhlcDataSeries<Date, Double> {
        return builder.newOhlcDataSeries(
            Date::class.java,
            Double::class.javaObjectType
        ).withAcceptsUnsortedData()
            .withSeriesName("CalendarCandlestickSeries")
            .build()
    }

    override fun createSeries(dataSeries: OhlcDataSeries<Date, Double>): FastCandlestickRenderableSeries {
        val series = dataSeries
        val rpccallLabel2 = builder.newCandlestickSeries()
        // The colors are read from the theme when the renderer is built, and the same value is
        // used for both stroke and fill on each side.
        val stroke = rpccallLabel2.withStrokeUp(ThemeColors.current().upColor).withStrokeDown(ThemeColors.current().downColor)
        val useSeries = stroke.withFillUpColor(ThemeColors.current().upColor).withFillDownColor(ThemeColors.current().downColor).withDataSeries(series)
        return useSeries.build() as FastCandlestickRenderableSeries
    }

    override fun reset() {
        // Only the points are cleared; the renderer and its colors remain.
        this.dataSeries.clear()
    }
}

/*
 * Supplies an annotation's label text by taking the x value as an index into
 * chartState.candleSeries, finding that candle's date, and formatting it with the default date
 * format in chartState.timeZoneId. When there is no OHLC series or it has no points, the label is
 * empty.
 */
package com.evretra.bls.news.calendartab.eventeffect

import com.ixvevio.charting.model.dataSeries.OhlcDataSeries
import com.ixvevio.charting.visuals.annotations.IFormattedValueProvider
import com.ixvevio.charting.visuals.axes.AxisInfo
import dateformat.DateFormatHelper
import java.util.Date

/**
 * 时间值格式化器
 */
class OhlcValueFormatter(
    private val chartState: EventEffectChart
) : IFormattedValueProvider {

    /**
     *值x -> dateStr
     */
    override fun formatValue(info: AxisInfo): CharSequence {
        val ohlcSeries = chartState.candleSeries
        return if (ohlcSeries != null && ohlcSeries.dataSeries is OhlcDataSeries<*, *> && ohlcSeries.dataSeries.count != 0) {
            val d = ohlcSeries.dataSeries as OhlcDataSeries<Date, Double>
            // The x value is rounded to the nearest candle index and clamped into range. With 30
            // candles, 3.6 gives 4, -1 gives 0 and 40 gives 29, so a cursor past either end shows
            // the edge candle's date.
            var index = Math.round(info.dataValue as Double).toInt()
            if (index < 0) {
                index = 0
            } else if (index >= d.count) {
                index = d.count - 1
            }
            val date: Date = d.xValues[index]
            "  ${
                DateFormatHelper.getFormatterFor(
                    DateFormatHelper.getDefaultFormat(),
                    chartState.timeZoneId
                ).format(date)
            }   "
        } else {
            ""
        }
    }
}

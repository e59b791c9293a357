/*
 * Draws OHLC-with-volume data as candlesticks by handing the inherited data series to the builder
 * once; type code 1 names that data series "CANDLESTICK".
 */
package ct4.lib.ui.widget.chart.kline.series

import chart.kline.OhlcWithVolumeSeries
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries
import java.util.Date

internal class CandlestickSeries : OhlcSeries<FastCandlestickRenderableSeries>() {

    override val seriesType: Long = 1L

    override fun createSeries(dataSeries: OhlcWithVolumeSeries<Date, Double>): FastCandlestickRenderableSeries {
        return builder
            .newCandlestickSeries()
            .withDataSeries(dataSeries)
            .build()
    }

}

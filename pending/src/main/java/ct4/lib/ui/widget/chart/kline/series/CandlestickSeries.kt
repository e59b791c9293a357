package ct4.lib.ui.widget.chart.kline.series

import chart.kline.OhlcWithVolumeSeries
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries

internal class CandlestickSeries : OhlcSeries<FastCandlestickRenderableSeries>() {

    /**
     * Type 1 also gives the data series its "CANDLESTICK" name in OhlcSeries.createDataSeries.
     */
    override val seriesType: Long = 1L

    override fun createSeries(dataSeries: OhlcWithVolumeSeries): FastCandlestickRenderableSeries {
        return builder
            .newCandlestickSeries()
            .withDataSeries(dataSeries)
            .build()
    }

}

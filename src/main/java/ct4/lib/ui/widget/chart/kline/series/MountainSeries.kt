/*
 * Draws date-to-value data as a filled mountain series built on the inherited XY data series; type
 * code 2 names that data series "MOUNTAIN".
 */
package ct4.lib.ui.widget.chart.kline.series

import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.visuals.renderableSeries.FastMountainRenderableSeries
import java.util.Date

internal class MountainSeries : XySeries<FastMountainRenderableSeries>() {

    override val seriesType: Long = 2L

    override fun createSeries(dataSeries: XyDataSeries<Date, Double>): FastMountainRenderableSeries {
        return builder
            .newMountainSeries()
            .withDataSeries(dataSeries)
            .build()
    }
}

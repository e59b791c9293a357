package ct4.lib.ui.widget.chart.kline.series

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries
import com.ixvevio.extensions.builders.IxveVioBuilder

/**
 * Holds the renderable series of one indicator while the panel shows them on its surface.
 */
internal class SeriesDataHolder {
    val values = ArrayList<IRenderableSeries>()
    val builder: IxveVioBuilder = IxveVioBuilder.instance()
}

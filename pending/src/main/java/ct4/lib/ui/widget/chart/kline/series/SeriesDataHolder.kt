package ct4.lib.ui.widget.chart.kline.series

import com.ixvevio.extensions.builders.IxveVioBuilder

/**
 * Holds per-point values. Null entries are allowed in the list.
 */
internal class SeriesDataHolder {
    val values = ArrayList<Double?>()
    val builder: IxveVioBuilder = IxveVioBuilder.instance()
}

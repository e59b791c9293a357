package ct4.lib.ui.widget.chart.kline.series

import com.ixvevio.extensions.builders.IxveVioBuilder

/**
 * Holds what one indicator shows on a surface: its renderable series, or the horizontal lines
 * that e_2 puts there and f_2 takes off.
 */
internal class SeriesDataHolder<T> {
    val values = ArrayList<T>()
    val builder: IxveVioBuilder = IxveVioBuilder.instance()
}

/*
 * Formats x-axis labels of the profit column chart as month/day dates. Text appears only at whole,
 * non-negative positions that index into the chart's statistics list; every other position gets an
 * empty label.
 */
package trading.chart

import com.evretra.bls.news.flashlist.view.AopCallDispatcher
import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider
import com.ixvevio.core.utility.ComparableUtil
import java.text.SimpleDateFormat
import java.util.Locale

internal class DateAxisLabelProvider2(val chart: ProfitColumnChart) : TradeChartAxisLabelProvider() {
    override fun formatLabel(dataValue: Comparable<*>?): CharSequence {
        if (dataValue != null) {
            val value = dataValue as Double
            // Only positions no more than 0.01 above a whole number pass. For example, 3.005
            // becomes index 3, while 2.5 or -1.0 gets an empty label. A non-Double value throws on
            // the cast above.
            if (!(value - value.toLong() > 0.01) && !(value < 0)) {
                val index = AopCallDispatcher.roundDoubleToInt(value)
                if (index >= 0 && index < chart.statistics.size) {
                    val date = ComparableUtil.toDate(transformIndexToData(index))
                    val formatterString = "MM/dd"
                    var format: String? = null
                    if (date != null && !formatterString.isBlank()) {
                        val formatter = SimpleDateFormat(formatterString, Locale.getDefault())
                        format = formatter.format(date)
                    }
                    if (format != null) {
                        return format
                    }
                    // Falls back to the base formatting when the date lookup yields null.
                    return super.formatLabel(dataValue)
                }
            }


        }
        return ""
    }
}

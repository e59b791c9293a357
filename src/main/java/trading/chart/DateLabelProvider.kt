/*
 * Labels category-axis points with their MM/dd date, leaving fractional or negative positions
 * blank so only whole item indexes get a label.
 */
package trading.chart

import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider
import com.ixvevio.core.utility.ComparableUtil
import com.evretra.bls.news.flashlist.view.AopCallDispatcher
import java.text.SimpleDateFormat
import java.util.Locale

class DateLabelProvider : TradeChartAxisLabelProvider() {
    override fun formatLabel(dataValue: Comparable<*>?): CharSequence {

        dataValue ?: return ""
        val dataValueDouble = dataValue as Double
        // Only values within 0.01 above a whole non-negative number pass: 3.0 and 3.005 are
        // labelled, 3.5 and -1.0 are not.
        if (dataValueDouble - dataValueDouble.toLong() > 0.01 || dataValueDouble < 0) return ""
        val date = ComparableUtil.toDate(transformIndexToData(AopCallDispatcher.roundDoubleToInt(dataValueDouble)))
        val dateStr = if (date == null || "MM/dd".isBlank()) {
            null
        } else {
            SimpleDateFormat("MM/dd", Locale.getDefault()).format(date)
        }
        if (dateStr != null) {
            return dateStr
        }
        // Reached when the index maps to no date.
        return super.formatLabel(dataValue)
    }
}

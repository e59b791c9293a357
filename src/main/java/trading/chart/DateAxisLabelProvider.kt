/*
 * Formats chart x-axis labels as month/day dates. Only whole, non-negative axis positions get a
 * label; each is turned into an index, mapped back to a date through the base provider, and
 * printed in the default locale.
 */
package trading.chart

import com.evretra.bls.news.flashlist.view.AopCallDispatcher
import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider
import com.ixvevio.core.utility.ComparableUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 时间坐标轴标签提供器
 */
internal class DateAxisLabelProvider : TradeChartAxisLabelProvider() {
    override fun formatLabel(data1: Comparable<*>?): CharSequence {
        if (data1 == null) {
            return ""
        }
        // The cast throws if the axis passes any Comparable other than a Double.
        val x = data1 as Double
        // Positions with a fractional part above 0.01, or negative ones, return a blank label: 3.5
        // gives "", while 3.004 goes on to be labeled as index 3.
        return if (x - x.toLong() > 0.01 || x < 0) {
            ""
        } else {
            val time = ComparableUtil.toDate(transformIndexToData(AopCallDispatcher.roundDoubleToInt(x)))
            val res = time?.let {
                if ("MM/dd".isBlank()) null else SimpleDateFormat("MM/dd", Locale.getDefault()).format(it)
            }
            // When no date can be derived from the index, the base provider's own formatting is
            // used instead.
            res ?: super.formatLabel(data1)
        }
    }
}

/*
 * Formats axis values as durations through DurationFormatter.
 */
package trading.chart

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider
import com.ixvevio.core.utility.ComparableUtil
import time.DurationFormatter

// Labels only whole, non-negative values
class WholeNumberLabelProvider : NumericLabelProvider() {

    override fun formatLabel(dataValue: Comparable<*>?): CharSequence {
        val source = ComparableUtil.toDouble(dataValue)
        val value = source.toLong()
        val decimal = source - value

        // Values within 0.01 above a whole number still count, so 3.005 formats as 3, while 2.5 or
        // -1 gives a blank label.
        return if (decimal > 0.01 || source < 0) {
            ""
        } else {
            DurationFormatter.formatDuration(value)
        }
    }

}

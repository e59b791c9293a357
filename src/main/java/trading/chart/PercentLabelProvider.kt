/*
 * Shows a numeric axis value as a percentage with one decimal and an English decimal point, so
 * 0.1234 becomes "12.3%".
 */
package trading.chart

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider
import com.ixvevio.core.utility.ComparableUtil
import java.util.Locale

class PercentLabelProvider : NumericLabelProvider() {
    override fun formatLabel(dataValue: Comparable<*>?): CharSequence {
        return String.format(Locale.ENGLISH, "%.1f", ComparableUtil.toDouble(dataValue) * 100) + "%"
    }
}

/*
 * Labels the distribution chart's axis with item symbols.
 */
package trading.chart

import ct4.module.trading.analysis.bean.DistributionBean
import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider
import com.ixvevio.core.utility.ComparableUtil

class DistributionLabelProvider(private val holder: DistributionChart) : NumericLabelProvider() {
    override fun formatLabel(value: Comparable<*>): CharSequence {
        val doubleValue = ComparableUtil.toDouble(value)
        // Only whole values inside the item range get a label: 2.0 gives items[2].symbol, while
        // 2.5, -1 or NaN give "", as does a null symbol.
        return if (doubleValue == doubleValue.toInt().toDouble()
            && doubleValue.toInt() < holder.items.size
            && doubleValue.toInt() >= 0
        ) {
            holder.items[doubleValue.toInt()].symbol ?: ""
        } else {
            ""
        }
    }
}

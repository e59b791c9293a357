/*
 * Formats numeric labels with decimalPlaces digits after the point in the English locale, so the
 * separator is always a dot.
 */
package app.ixvevio

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider
import java.util.Locale

class FixedDecimalLabelProvider(private val decimalPlaces: Int) : NumericLabelProvider() {
    /**
     * E.g. with decimalPlaces 2, 3.14159 gives 3.14, and null or NaN gives 0.00.
     */
    override fun formatLabel(value: Comparable<*>?): CharSequence {
        // 处理可能的 null 值
        val number = value as Double?

        // 处理 NaN 值，与 null 一样按 0 格式化
        val safeValue = if (number == null || number.isNaN()) 0.0 else number

        // 格式化为固定小数点位数
        return String.format(Locale.ENGLISH, "%.${decimalPlaces}f", safeValue)
    }
}

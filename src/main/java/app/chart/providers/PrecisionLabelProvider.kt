/*
 * Formats numeric axis and cursor labels to precision decimal places, and draws null or NaN as
 * zero.
 */
package app.chart.providers

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider
import java.text.DecimalFormat

/**
 * a AxisLabelProvider impl
 *
 */
class PrecisionLabelProvider(var precision: Int) : NumericLabelProvider() {

    val formatter: DecimalFormat

    constructor() : this(1)

    init {
        // Before the first update, decimals are optional: precision 2 gives "#0.##", so 1.5 prints
        // as "1.5".
        val pattern = StringBuilder("#0").apply {
            if (precision > 0) append(".")
            repeat(precision) { append("#") } // 使用#表示可选位数
        }.toString()
        formatter = DecimalFormat(pattern)
    }

    /**
     * 根据当前精度更新格式字符串
     */
    override fun update() {
        // From update on, decimals are fixed: precision 2 gives "#0.00", so 1.5 prints as "1.50";
        // set precision before calling it.
        val pattern = StringBuilder("#0").apply {
            if (precision > 0) append(".")
            repeat(precision) { append("0") } // 使用0强制显示位数
        }.toString()
        formatter.applyPattern(pattern)
        super.update() // 调用父类更新逻辑
    }

    override fun formatCursorLabel(dataValue: Comparable<*>?): CharSequence {
        return formatLabel(dataValue)
    }

    override fun formatLabel(dataValue: Comparable<*>?): CharSequence {
        var editedDataValue = dataValue
        if (dataValue == null || dataValue.toString().toDouble().isNaN()) {
            editedDataValue = 0
        }
        return formatter.format(editedDataValue)
    }
}

package formatting

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * This number rounded (half up) to [scale] decimals, with thousands grouping when [grouping].
 */
fun BigDecimal.format(scale: Int, grouping: Boolean): String {
    val pattern = (if (grouping) "#,##0" else "0") + (if (scale > 0) "." + "0".repeat(scale) else "")
    val format = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US))
    format.roundingMode = RoundingMode.HALF_UP
    return format.format(setScale(scale, RoundingMode.HALF_UP))
}

package numbers

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Plain number text for calendar values: no exponent and no trailing zeros ("1.50" gives "1.5").
 * Text that is not a number is returned unchanged.
 */
object NumberFormatter2 {

    private fun toDecimal(value: Any?): BigDecimal? = when (value) {
        null -> null
        is BigDecimal -> value
        else -> value.toString().trim().toBigDecimalOrNull()
    }

    private fun plain(decimal: BigDecimal): String =
        if (decimal.signum() == 0) "0" else decimal.stripTrailingZeros().toPlainString()

    @JvmStatic
    fun format(value: Any?): String {
        val decimal = toDecimal(value) ?: return value?.toString() ?: ""
        return plain(decimal)
    }

    /** Rounded half up to at most digits decimals; "+" before positive values when asked. */
    @JvmStatic
    fun format(value: Any?, digits: Int, keepPositiveSign: Boolean): String {
        val decimal = toDecimal(value) ?: return value?.toString() ?: ""
        val rounded = decimal.setScale(digits.coerceAtLeast(0), RoundingMode.HALF_UP)
        val text = plain(rounded)
        return if (keepPositiveSign && rounded.signum() > 0) "+$text" else text
    }

    @JvmStatic
    fun formatPercent(value: String?): String = format(value) + "%"
}

/*
 * Every public method calls render with fixed trimming and grouping choices, so the overloads
 * differ only in argument order and in which flags the caller may set. A value is parsed by
 * toDecimal, scaled half up, optionally trimmed and grouped, then given its sign.
 */
package format

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats numbers (given as numbers or as text) to a number of decimals, rounding half up.
 * keepPositiveSigh puts "+" before values above zero; trimZeros drops trailing zeros. Text that
 * is not a number is returned unchanged.
 */
object NumberFormatter {

    /**
     * Numbers are parsed from their toString, so the Double 0.1 becomes 0.1 rather than its binary
     * expansion. For other values, spaces are trimmed and commas removed, so "12,345.6" parses;
     * "NaN" or words give null.
     */
    private fun toDecimal(value: Any?): BigDecimal? = when (value) {
        null -> null
        is BigDecimal -> value
        is Number -> value.toString().toBigDecimalOrNull()
        else -> value.toString().trim().replace(",", "").toBigDecimalOrNull()
    }

    private fun render(
        value: Any?, digits: Int, keepPositiveSigh: Boolean, trimZeros: Boolean, grouping: Boolean,
    ): String {
        // Unparseable input comes back as its own text, and null comes back as "".
        val decimal = toDecimal(value) ?: return value?.toString() ?: ""
        // Negative digits count as 0. With two digits, "2.345" gives 2.35 and "-2.345" gives
        // -2.35, because HALF_UP rounds away from zero.
        val scaled = decimal.setScale(digits.coerceAtLeast(0), RoundingMode.HALF_UP)
        // Stripping can leave a negative scale, e.g. 1200 becomes 1.2E+3. toPlainString still
        // prints "1200", and the grouping branch falls back to "#,##0".
        val shown = if (trimZeros) scaled.stripTrailingZeros() else scaled
        val text = if (grouping) {
            // The pattern's decimals copy the value's scale, so DecimalFormat neither rounds nor
            // pads again; ENGLISH symbols fix "," and "." on any device.
            val pattern = if (shown.scale() > 0) "#,##0." + "0".repeat(shown.scale()) else "#,##0"
            DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(shown)
        } else {
            shown.toPlainString()
        }
        // The sign test uses the rounded value, so 0.004 at two digits gives "0.00" with no "+";
        // negatives keep their own "-".
        return if (keepPositiveSigh && scaled.signum() > 0) "+$text" else text
    }

    /**
     * For example, format("1.2300", 4, trimZeros = true) gives "1.23".
     */
    @JvmStatic
    @JvmOverloads
    fun format(value: Any?, digits: Int, keepPositiveSigh: Boolean = false, trimZeros: Boolean = false): String =
        render(value, digits, keepPositiveSigh, trimZeros, false)

    @JvmStatic
    fun format(digits: Int, value: String?, keepPositiveSigh: Boolean): String =
        render(value, digits, keepPositiveSigh, false, false)

    @JvmStatic
    @JvmOverloads
    fun formatPrice(value: Any?, decimalDigits: Int, keepPositiveSigh: Boolean = false): String =
        render(value, decimalDigits, keepPositiveSigh, false, false)

    @JvmStatic
    @JvmOverloads
    fun formatNumber(value: Any?, digits: Int, keepPositiveSigh: Boolean = false, trimZeros: Boolean = false): String =
        render(value, digits, keepPositiveSigh, trimZeros, false)

    @JvmStatic
    fun formatNumber(digits: Int, value: String?, keepPositiveSigh: Boolean): String =
        render(value, digits, keepPositiveSigh, false, false)

    @JvmStatic
    fun formatDecimal(value: Any?, digits: Int, keepPositiveSigh: Boolean, trimZeros: Boolean): String =
        render(value, digits, keepPositiveSigh, trimZeros, false)

    /** The decimal text of a double-valued string, as formatDecimal. */
    @JvmStatic
    fun d2p(value: String?, digits: Int, keepPositiveSigh: Boolean, trimZeros: Boolean): String =
        render(value, digits, keepPositiveSigh, trimZeros, false)

    @JvmStatic
    fun formatDigits(digits: Int, value: String?, keepPositiveSigh: Boolean): String =
        render(value, digits, keepPositiveSigh, false, false)

    /** With thousands separators, e.g. "12,345.60". */
    @JvmStatic
    fun formatAmount(digits: Int, value: String?, keepPositiveSigh: Boolean): String =
        render(value, digits, keepPositiveSigh, false, true)

    /** With thousands separators, e.g. "12,345.60". */
    @JvmStatic
    fun commaFormat(value: String?, digits: Int, keepPositiveSigh: Boolean, trimZeros: Boolean): String =
        render(value, digits, keepPositiveSigh, trimZeros, true)
}

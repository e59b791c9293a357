package ih

import formatting.format

/**
 * A price as text with [digits] decimals and thousands grouping. Text that is no number comes
 * back unchanged.
 */
fun String.formatNumber(digits: Int): String {
    val value = toBigDecimalOrNull() ?: return this
    return value.format(digits.coerceAtLeast(0), true)
}

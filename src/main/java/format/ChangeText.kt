package format

import formatting.format

/**
 * A change value as text with [digits] decimals; with [withSign] a rise carries "+". Text that
 * is no number comes back unchanged.
 */
fun String.formatChange(digits: Int, withSign: Boolean): String {
    val value = toBigDecimalOrNull() ?: return this
    val text = value.format(digits.coerceAtLeast(0), false)
    return if (withSign && value.signum() > 0) "+$text" else text
}

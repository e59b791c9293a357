package format

import formatting.format
import java.math.RoundingMode

/**
 * A change value as text with [digits] decimals; with [withSign] a rise that stays above zero once rounded carries "+". Text that
 * is no number comes back unchanged.
 */
fun String.formatChange(digits: Int, withSign: Boolean): String {
    val value = toBigDecimalOrNull() ?: return this
    val rounded = value.setScale(digits.coerceAtLeast(0), RoundingMode.HALF_UP)
    val text = rounded.format(digits.coerceAtLeast(0), false)
    return if (withSign && rounded.signum() > 0) "+$text" else text
}

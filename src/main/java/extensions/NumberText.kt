package extensions

import formatting.format
import java.math.BigDecimal

/**
 * This number with [precision] decimals (rounded half up); "- -" when there is none.
 */
fun Number?.formatDecimal(precision: Int): String {
    if (this == null) return "- -"
    val value = if (this is BigDecimal) this else BigDecimal(toString())
    return value.format(precision.coerceAtLeast(0), false)
}

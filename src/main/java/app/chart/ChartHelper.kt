package app.chart

import app.format2.FormatUtils
import app.format2.ValueFormatter
import kotlin.math.abs

/**
 * The Vietnamese number units of the amount texts: below 1000 the plain number, then nghìn (N),
 * triệu (Tr) and tỷ (Tỷ); e.g. 2500 as "2.5N". [kind] is the formatter's id in FormatUtils.
 */
class ChartHelper(val kind: Int) : ValueFormatter {

    /** The count with its unit; from a million up "1Tr+". */
    override fun formatLong(value: Long): String {
        val v = value.toDouble()
        return when (val unit = parseLong(v)) {
            1L -> value.toString() + formatDouble(v)
            1000L -> FormatUtils.formatPlain(v / unit, if (value < 10000) 1 else 0) + formatDouble(v)
            else -> "1Tr+"
        }
    }

    /** The divisor of [value]'s unit: 1, 1000, 1000000 or 1000000000 (the sign is ignored). */
    override fun parseLong(value: Double): Long {
        val whole = abs(value).toLong()
        return when {
            whole < 1000L -> 1L
            whole < 1000000L -> 1000L
            whole < 1000000000L -> 1000000L
            else -> 1000000000L
        }
    }

    /** [max] in the unit of [min], three decimals, without the unit. */
    override fun formatRange(min: Double, max: Double): String =
        FormatUtils.formatPlain(max / parseLong(min), 3)

    /** The unit of [value]: "" below 1000, then "N", "Tr" and "Tỷ". */
    override fun formatDouble(value: Double): String {
        val whole = abs(value).toLong()
        return when {
            whole < 1000L -> ""
            whole < 1000000L -> "N"
            whole < 1000000000L -> "Tr"
            else -> "Tỷ"
        }
    }

    override fun formatPrice(value: Double): String = formatRange(value, value)
}

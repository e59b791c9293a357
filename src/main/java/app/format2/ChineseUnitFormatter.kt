package app.format2

import ct4.common.language.LanguageHelper
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * Large numbers in Chinese units: 万 (10^4) and 亿 (10^8), in traditional script (萬, 億) when the
 * app language is traditional Chinese (type 2). Used by FormatUtils for both Chinese languages.
 */
class ChineseUnitFormatter : ValueFormatter {

    private fun traditional(): Boolean = LanguageHelper.getLanguageType() == 2

    private fun integerPart(value: Double): Long = DecimalFormat("0").format(abs(value)).toLong()

    /** Counts below 10,000 as they are; then in 万 with one decimal below 100,000; from 10^8 "1亿+". */
    override fun formatLong(value: Long): String {
        val v = value.toDouble()
        return when (val unit = parseLong(v)) {
            1L -> value.toString()
            10_000L -> FormatUtils.formatPlain(v / unit, if (value < 100_000L) 1 else 0) + formatDouble(v)
            else -> "1" + formatDouble(v) + "+"
        }
    }

    /** The divisor of the value's unit: 1, 10^4 or 10^8. */
    override fun parseLong(value: Double): Long {
        val n = integerPart(value)
        return when {
            n < 10_000L -> 1L
            n < 100_000_000L -> 10_000L
            else -> 100_000_000L
        }
    }

    /** max in the unit chosen by min, at three decimals and without the unit name. */
    override fun formatRange(min: Double, max: Double): String = FormatUtils.formatPlain(max / parseLong(min), 3)

    /** The unit name of the value ("" below 10,000); it matches parseLong. */
    override fun formatDouble(value: Double): String {
        val n = integerPart(value)
        return when {
            n < 10_000L -> ""
            n < 100_000_000L -> if (traditional()) "萬" else "万"
            else -> if (traditional()) "億" else "亿"
        }
    }

    override fun formatPrice(value: Double): String = formatRange(value, value)
}

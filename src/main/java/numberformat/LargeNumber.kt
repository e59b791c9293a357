package numberformat

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A count in short form: as it is below 1,000, else with one decimal and K (thousands) or M
 * (millions), e.g. 1530 -> "1.5K".
 */
fun Number.formatLargeNumber(): String {
    val value = toLong()
    fun short(divisor: Long, unit: String): String =
        BigDecimal(value).divide(BigDecimal(divisor), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + unit
    return when {
        value < 1_000 -> value.toString()
        value < 1_000_000 -> short(1_000, "K")
        else -> short(1_000_000, "M")
    }
}

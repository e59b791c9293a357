package format

import calendar.CalendarConfig
import com.evretra.bls.news.entity.CalendarDataBean
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

/**
 * Large figures shown in thousands (K), millions (M), billions (B) or trillions (T): the divisor
 * is picked from the size of the figure, and the unit letter names it.
 */
object UnitFormatter {

    private val steps = listOf(1e12 to "T", 1e9 to "B", 1e6 to "M", 1e3 to "K")

    @JvmStatic
    fun getInstance(): UnitFormatter = this

    /** The divisor for number: the largest step not above its size, else 1. */
    fun getDivisor(number: Double): Double =
        steps.firstOrNull { abs(number) >= it.first }?.first ?: 1.0

    /** The divisor for a calendar release, taken from the largest of its figures. */
    fun getDivisor(bean: CalendarDataBean?): Double {
        if (bean == null) return 1.0
        val largest = listOf(bean.actual, bean.previous, bean.consensus, bean.revised)
            .filterNot { CalendarConfig.isEmptyValue(it) }
            .mapNotNull { it!!.trim().toDoubleOrNull() }
            .maxOfOrNull { abs(it) } ?: return 1.0
        return getDivisor(largest)
    }

    /** The unit letter of a divisor ("" for 1). */
    fun getUnitName(divisor: Double): String = steps.firstOrNull { it.first == divisor }?.second ?: ""

    /** The unit letter of number shown with the divisor. */
    fun getUnit(number: Double, divisor: Double): String = getUnitName(divisor)

    /** The number in its unit with at most two decimals, e.g. 1234567 as "1.23M". */
    fun format(number: Double): String {
        val divisor = getDivisor(number)
        val value = BigDecimal.valueOf(number / divisor).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
        return value.toPlainString() + getUnitName(divisor)
    }
}

package calendar

import com.evretra.bls.news.R
import com.evretra.bls.news.entity.CalendarDataBean
import com.galvenia.common.utils.ResourceUtils
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.abs

/**
 * Scales calendar figures for display: large figures are shown in thousands, millions, billions or
 * trillions, one divisor for all figures of an item so they stay comparable.
 */
object CalendarCalculator {

    private val UNIT_DIVISORS = linkedMapOf(
        "T" to 1e12,
        "B" to 1e9,
        "M" to 1e6,
        "K" to 1e3,
    )

    /**
     * The divisor of an item's figures: from its unit reference when it names one, else from the
     * size of its largest figure.
     */
    @JvmStatic
    fun getUnitValue(data: CalendarDataBean?): Double {
        if (data == null) return 1.0
        data.unitRefValue?.trim()?.uppercase(Locale.ENGLISH)?.let { ref -> UNIT_DIVISORS[ref]?.let { return it } }
        val largest = listOf(data.actual, data.previous, data.revised, data.consensus)
            .mapNotNull { it?.toDoubleOrNull() }
            .maxOfOrNull { abs(it) } ?: return 1.0
        return divisorFor(largest)
    }

    /** Same divisor as [getUnitValue]; the data detail page names it so. */
    @JvmStatic
    fun divisorOf(data: CalendarDataBean?): Double = getUnitValue(data)

    /** The divisor a flash card scales its change with; same as [getUnitValue]. */
    @JvmStatic
    fun getChangeValue(data: CalendarDataBean?): Double = getUnitValue(data)

    /**
     * The divisor for earnings figures, from the larger of the forecast and the actual value.
     */
    @JvmStatic
    fun ratio(forecast: Double?, actual: Double?): Double {
        val largest = listOfNotNull(forecast, actual).maxOfOrNull { abs(it) } ?: return 1.0
        return divisorFor(largest)
    }

    /**
     * [value] divided by [divisor] with up to 3 decimals, or the market placeholder when the value
     * is empty or not a number.
     */
    @JvmStatic
    fun formatWithUnit(value: String?, divisor: Double): String =
        scale(value, divisor) ?: ResourceUtils.getString3(R.string.market_value_default)

    /**
     * Like [formatWithUnit], with the calendar placeholder for an empty value.
     */
    @JvmStatic
    fun formatValue(value: String?, divisor: Double): String =
        scale(value, divisor) ?: ResourceUtils.getString3(R.string.news_calendar_value_default)

    private fun scale(value: String?, divisor: Double): String? {
        val number = value?.trim()?.toBigDecimalOrNull() ?: return null
        val scaled = if (divisor == 0.0 || divisor == 1.0) number else number.divide(BigDecimal(divisor), 3, java.math.RoundingMode.HALF_UP)
        return scaled.stripTrailingZeros().toPlainString()
    }

    private fun divisorFor(largest: Double): Double = when {
        largest >= 1e12 -> 1e12
        largest >= 1e9 -> 1e9
        largest >= 1e6 -> 1e6
        largest >= 1e4 -> 1e3
        else -> 1.0
    }
}

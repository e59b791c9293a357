package chart

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.roundToInt

/** Labels a calendar bar chart's x axis with the date of the point at each index. */
class BarXAxisFormatter(private val dates: ChartDates) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = ChartDates.label(dates.dateAt(value.roundToInt()))
}

/*
 * Labels the x axis with the release date of the history bean at that index, clamped to the list:
 * 7.3 with five beans uses index 4.
 */
package ct4.module.news.calendar.detail.chart

import com.github.mikephil.charting.formatter.ValueFormatter

class DateAxisFormatter2(private val panel: LineChartPanel) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val entry = panel.historyBeans
        if (entry.isEmpty()) {
            return ""
        }
        val index = value.toInt().coerceAtLeast(0).coerceAtMost(entry.lastIndex)
        val format = panel.dateFormat
        return format.format(entry[index].releasedDate)
    }
}

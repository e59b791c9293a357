/*
 * Turns an x-axis value into the release date of the history record at that index, using the
 * panel's cached date format.
 */
package ct4.module.news.calendar.detail.chart

import kotlin.math.max
import kotlin.math.min

/**
 * BarChartPanel init 中注册为 X 轴标签格式化器，按索引反查历史记录日期。
 * BarChartPanel.historyBeans 全量，按索引返回对应发布时间。
 */
class DateAxisFormatter(
    private val panel: BarChartPanel
) : com.github.mikephil.charting.formatter.ValueFormatter() {
    override fun getFormattedValue(f: Float): String {
        // With no records, every label is blank.
        if (this.panel.historyBeans.isEmpty()) return ""
        val index = max(0, f.toInt())
        // The index is clamped to the list. With five records, -1.0 reads record 0 and 7.0 reads
        // record 4; fractions are truncated, so 2.9 reads record 2.
        val safeIndex = min(index, this.panel.historyBeans.size - 1)
        return this.panel.dateFormatLazy.value
            .format(this.panel.historyBeans[safeIndex].releasedDate)
    }
}

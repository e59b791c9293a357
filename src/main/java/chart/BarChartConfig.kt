/*
 * Holds the state of a calendar event's history bar chart and rebuilds its bars: updateDataSets
 * turns the first entryCount points of dataList into an actual series and a consensus series, each
 * entry carrying its bean, and groups the two when both are shown. Until setEntryCount is called
 * the count is 0, so no bars are built and showRange does nothing. As ChartDates it maps x indexes
 * to release dates for the axis formatter and the gesture sync.
 */
package chart

import android.app.Activity
import com.evretra.bls.uilib.chart.BidirectionalSeekBar
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import calendar.CalendarConfig

/**
 * The bar chart of a calendar event's history: actual and expected values side by side per
 * release. dataList are the points, in date order.
 */
class BarChartConfig : ChartDates {
    @JvmField var currentIndex = 0
    @JvmField var showPublish = true
    @JvmField var showForecast = false
    @JvmField var minValue = 0f
    @JvmField var maxValue = 0f
    @JvmField var chart: BarChart? = null
    @JvmField var seekBar: BidirectionalSeekBar? = null
    @JvmField var activity: Activity? = null
    @JvmField var dataList: List<CalendarHistoryBean> = emptyList()

    private var entryCount = 0

    fun setEntryCount(count: Int) {
        entryCount = count
    }

    /** Rebuilds the bars from dataList, with only the shown series. */
    fun updateDataSets(publish: Boolean, forecast: Boolean) {
        showPublish = publish
        showForecast = forecast
        val chart = chart ?: return
        // Only indexes valid under both limits are plotted; entryCount 12 with 10 points gives 10
        // bars.
        val count = minOf(entryCount, dataList.size)
        val sets = ArrayList<IBarDataSet>()
        if (publish) sets.add(series(count, "00", BarChartPanel.PUBLISH_COLOR) { it.actual })
        if (forecast) sets.add(series(count, "01", BarChartPanel.FORECAST_COLOR) { it.consensus })
        val data = BarData(sets)
        data.barWidth = if (sets.size > 1) 0.4f else 0.6f
        // Group width is 0.1 + 2 × (0.4 + 0.05) = 1.0, so each pair fills one x step starting half
        // a step before its index.
        if (sets.size > 1) data.groupBars(-0.5f, 0.1f, 0.05f)
        chart.data = data
        chart.invalidate()
    }

    private fun series(count: Int, label: String, color: Int, value: (CalendarHistoryBean) -> String?): BarDataSet {
        val entries = (0 until count).map { i ->
            val bean = dataList[i]
            val text = value(bean)
            // Values the calendar treats as empty plot as 0; a missing value leaves a gap.
            when {
                text == null -> BarEntry(i.toFloat(), bean as Any)
                CalendarConfig.isEmptyValue(text) -> BarEntry(bean, i.toFloat(), 0f)
                else -> BarEntry(bean, i.toFloat(), text.toFloatOrNull() ?: 0f)
            }
        }
        return BarDataSet(entries, label).apply { this.color = color; setDrawValues(false) }
    }

    fun showRange(start: Int, end: Int) {
        chart?.let { ChartRange.show(it, entryCount, start, end) }
    }

    /**
     * Null past the end of dataList, which ChartDates.label shows as an empty label.
     */
    override fun dateAt(index: Int): Long? = dataList.getOrNull(index)?.releasedDate

    override fun pointCount(): Int = entryCount
}

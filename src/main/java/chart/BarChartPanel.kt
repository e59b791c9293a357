/*
 * Holds the state of an earnings report's bar chart and rebuilds its bars: applyVisibility turns
 * the first dataCount beans into a published series and an estimated series, each entry carrying
 * its bean, and groups the two when both are checked. barChart is lateinit, so applyVisibility and
 * updateRange throw until it is assigned. As ChartDates it maps x indexes to report release dates
 * for the axis labels and gesture sync.
 */
package chart

import android.app.Activity
import com.evretra.bls.news.calendarreport.model.CalendarReportDateBean
import com.evretra.bls.uilib.chart.BidirectionalSeekBar
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

/**
 * The bar chart of an earnings report: published and estimated values side by side per report
 * date. beans are the points, in date order.
 */
class BarChartPanel : ChartDates {
    var selectedIndex = 0
    var publishChecked = true
    var forecastChecked = false
    var maxValue = 0f
    var minValue = 0f
    lateinit var barChart: BarChart
    var seekBar: BidirectionalSeekBar? = null
    var activity: Activity? = null
    var beans: ArrayList<CalendarReportDateBean> = ArrayList()

    private var dataCount = 0

    fun setDataCount(count: Int) {
        dataCount = count
    }

    /** Rebuilds the bars from beans, with only the checked series. */
    fun applyVisibility(publish: Boolean, forecast: Boolean) {
        publishChecked = publish
        forecastChecked = forecast
        // Capped by both dataCount and beans; with dataCount 0 no bars are drawn.
        val count = minOf(dataCount, beans.size)
        val sets = ArrayList<IBarDataSet>()
        if (publish) {
            val entries = (0 until count).map { i ->
                val v = beans[i].publishValue
                if (v == null) BarEntry(i.toFloat(), beans[i] as Any) else BarEntry(beans[i], i.toFloat(), v.toFloat())
            }
            sets.add(BarDataSet(entries, "00").apply { color = PUBLISH_COLOR; setDrawValues(false) })
        }
        if (forecast) {
            val entries = (0 until count).map { i ->
                val v = beans[i].estimateValue
                if (v == null) BarEntry(i.toFloat(), beans[i] as Any) else BarEntry(beans[i], i.toFloat(), v.toFloat())
            }
            sets.add(BarDataSet(entries, "01").apply { color = FORECAST_COLOR; setDrawValues(false) })
        }
        val data = BarData(sets)
        // One series uses 0.6-wide bars; two use 0.4 so a grouped pair, 0.1 + 2 × (0.4 + 0.05) =
        // 1.0, fits one x step.
        data.barWidth = if (sets.size > 1) 0.4f else 0.6f
        if (sets.size > 1) data.groupBars(-0.5f, 0.1f, 0.05f)
        barChart.data = data
        barChart.invalidate()
    }

    /**
     * start and end are percentages (0..100) of dataCount points.
     */
    fun updateRange(start: Int, end: Int) = ChartRange.show(barChart, dataCount, start, end)

    override fun dateAt(index: Int): Long? = beans.getOrNull(index)?.releaseDate

    override fun pointCount(): Int = dataCount

    companion object {
        /**
         * Opaque ARGB colours, also used by BarChartConfig for its actual and consensus series.
         */
        const val PUBLISH_COLOR = 0xFF1677FF.toInt()
        const val FORECAST_COLOR = 0xFFFF9F1C.toInt()
    }
}

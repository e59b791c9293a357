/*
 * Holds the calendar line chart's state and rebuilds its data from the two prebuilt sets whenever
 * the check boxes change. updateDataSets stores both flags, then puts into a new LineData only the
 * non-null sets whose flag is on, published before forecast, and redraws. showRange hands the
 * history length to ChartRange. dateAt and pointCount expose dataList through ChartDates for the x
 * axis formatter and the seek bar gesture sync.
 */
package chart

import android.app.Activity
import com.evretra.bls.uilib.chart.BidirectionalSeekBar
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import ct4.module.news.common.bean.calendar.CalendarHistoryBean

/**
 * The line chart of a calendar event's history: actual and expected values over the releases.
 * The two data sets are built by the caller and shown as selected.
 */
class LineChartConfig : ChartDates {
    @JvmField var showPublish = true
    @JvmField var showForecast = false
    @JvmField var minValue = 0f
    @JvmField var maxValue = 0f
    @JvmField var itemList: ArrayList<Entry>? = null
    @JvmField var chart: LineChart? = null
    @JvmField var seekBar: BidirectionalSeekBar? = null
    @JvmField var activity: Activity? = null
    @JvmField var dataList: List<CalendarHistoryBean> = emptyList()
    @JvmField var publishDataSet: LineDataSet? = null
    @JvmField var forecastDataSet: LineDataSet? = null

    fun updateDataSets(publish: Boolean, forecast: Boolean) {
        showPublish = publish
        showForecast = forecast
        // The flags are stored before this return, so a call made before chart is set still
        // records the choice.
        val chart = chart ?: return
        val sets = ArrayList<ILineDataSet>()
        publishDataSet?.let { if (publish) sets.add(it) }
        forecastDataSet?.let { if (forecast) sets.add(it) }
        // With both flags off, or both sets null, the chart gets an empty LineData rather than
        // null.
        chart.data = LineData(sets)
        chart.invalidate()
    }

    fun showRange(start: Int, end: Int) {
        // Does nothing while chart is null.
        chart?.let { ChartRange.show(it, dataList.size, start, end) }
    }

    /**
     * An index outside dataList gives null instead of throwing; with 3 items, index 5 yields null.
     */
    override fun dateAt(index: Int): Long? = dataList.getOrNull(index)?.releasedDate

    override fun pointCount(): Int = dataList.size

    companion object {
        /**
         * Uses LineChartPanel's styling, so calendar and report lines share width, dots and hidden
         * values.
         */
        @JvmStatic
        fun styleDataSet(dataSet: LineDataSet, color: Int) = LineChartPanel.styleDataSet(dataSet, color)
    }
}

package chart

import android.app.Activity
import com.evretra.bls.news.calendarreport.model.CalendarReportDateBean
import com.evretra.bls.uilib.chart.BidirectionalSeekBar
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * The line chart of an earnings report: the published and the estimated values over the report
 * dates. The two data sets are built by the caller and shown as checked.
 */
class LineChartPanel : ChartDates {
    var publishChecked = true
    var forecastChecked = false
    var maxValue = 0f
    var minValue = 0f
    var entries: ArrayList<Entry>? = null
    lateinit var lineChart: LineChart
    var seekBar: BidirectionalSeekBar? = null
    var activity: Activity? = null
    var beans: ArrayList<CalendarReportDateBean> = ArrayList()
    var publishDataSet: LineDataSet? = null
    var forecastDataSet: LineDataSet? = null

    fun applyVisibility(publish: Boolean, forecast: Boolean) {
        publishChecked = publish
        forecastChecked = forecast
        val sets = ArrayList<ILineDataSet>()
        publishDataSet?.let { if (publish) sets.add(it) }
        forecastDataSet?.let { if (forecast) sets.add(it) }
        lineChart.data = LineData(sets)
        lineChart.invalidate()
    }

    fun updateRange(start: Int, end: Int) = ChartRange.show(lineChart, beans.size, start, end)

    override fun dateAt(index: Int): Long? = beans.getOrNull(index)?.releaseDate

    override fun pointCount(): Int = beans.size

    companion object {
        /** The look of a report line: color, thin line, small dots, no values. */
        @JvmStatic
        fun styleDataSet(dataSet: LineDataSet, color: Int) {
            dataSet.color = color
            dataSet.setCircleColor(color)
            dataSet.lineWidth = 1.5f
            dataSet.circleRadius = 2.5f
            dataSet.setDrawCircleHole(false)
            dataSet.setDrawValues(false)
            dataSet.highLightColor = color
        }
    }
}

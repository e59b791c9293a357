/*
 * Sets up a static overview line chart and fills it with a whole series. The init block turns off
 * the description, legend, touch, drag, scale, zoom, grid background and all three axes once, at
 * construction. After that, setEntries only builds the data set, and each call replaces the
 * chart's data and redraws.
 */
package chart

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/**
 * The small overview line above a range seek bar: the whole history as one thin filled line, not
 * touchable.
 */
open class SelectorChartPanel(val chart: LineChart) {

    init {
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.setTouchEnabled(false)
        chart.setDragEnabled(false)
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        chart.xAxis.isEnabled = false
        chart.axisLeft.isEnabled = false
        chart.axisRight.isEnabled = false
    }

    fun setEntries(entries: List<Entry>) {
        // The list is copied into a new ArrayList, so later adds or removes on the caller's list
        // do not reach the data set; the Entry objects themselves are shared.
        val dataSet = LineDataSet(ArrayList(entries), "DataSet 1")
        dataSet.mode = LineDataSet.Mode.LINEAR
        dataSet.lineWidth = 1f
        dataSet.setDrawCircles(false)
        dataSet.setDrawValues(false)
        dataSet.setDrawFilled(true)
        dataSet.color = LINE_COLOR
        dataSet.fillColor = LINE_COLOR
        dataSet.isHighlightEnabled = false
        chart.data = LineData(dataSet)
        chart.invalidate()
    }

    companion object {
        /**
         * toInt keeps the 32-bit ARGB pattern as a negative Int, the form Android colour setters
         * take.
         */
        const val LINE_COLOR = 0xFFC9CDD4.toInt()
    }
}

package com.evretra.bls.news.calendardividend.view

import android.view.View
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * The dividend chart of the dividend detail page and the dates its x axis is labelled with.
 */
class DividendViewController(val chart: CombinedChart) {

    /** One label per x index. */
    val dates = ArrayList<String>()

    /** The view shown once the chart has scrolled to its newest points. */
    val contentView: View?
        get() = chart

    init {
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.granularity = 1f
        chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val index = Math.round(value)
                return if (index in dates.indices) dates[index] else ""
            }
        }
    }
}

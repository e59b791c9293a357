package com.evretra.bls.news.calendardividend.view

import com.github.mikephil.charting.charts.CombinedChart

/**
 * Styles the dividend chart: no description or legend (the titles list above it names the series),
 * horizontal scrolling only, both value axes shown.
 */
class CalendarChartHelper(val chart: CombinedChart) {
    init {
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.setPinchZoom(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.isScaleYEnabled = false
        chart.isDragYEnabled = false
        chart.axisLeft.isEnabled = true
        chart.axisRight.isEnabled = true
        chart.setNoDataText("")
    }
}

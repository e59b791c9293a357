package chart

import com.github.mikephil.charting.charts.LineChart

/** The overview line above the calendar detail chart's range seek bar. */
class SelectorChartHelper(chart: LineChart) : SelectorChartPanel(chart)

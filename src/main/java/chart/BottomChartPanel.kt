package chart

import com.github.mikephil.charting.charts.LineChart

/** The small overview chart under an earnings report's range seek bar. */
class BottomChartPanel {
    lateinit var lineChart: LineChart
}

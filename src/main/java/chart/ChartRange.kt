package chart

import com.evretra.bls.uilib.chart.BidirectionalSeekBar
import com.github.mikephil.charting.charts.BarLineChartBase

/**
 * Shows the part of a calendar chart between two percentages of its points, and keeps the range
 * seek bar in step with what a drag on the chart shows.
 */
object ChartRange {

    /** start and end are percentages (0..100) of count points. */
    fun show(chart: BarLineChartBase<*>, count: Int, start: Int, end: Int) {
        if (count <= 0) return
        val from = (count * start.coerceIn(0, 100) / 100f)
        val to = (count * end.coerceIn(0, 100) / 100f).coerceAtLeast(from + 1f)
        chart.xAxis.axisMinimum = from - 0.5f
        chart.xAxis.axisMaximum = to - 0.5f
        chart.invalidate()
    }

    /** Moves the seek bar to where the chart's first visible point lies among count points. */
    fun syncSeekBar(chart: BarLineChartBase<*>, seekBar: BidirectionalSeekBar?, count: Int) {
        if (seekBar == null || count <= 0) return
        val lowest = chart.lowestVisibleX.coerceAtLeast(0f)
        seekBar.progress = (lowest * 100f / count).toInt().coerceIn(0, 100)
    }
}

/*
 * Shows or hides the line chart's lower data set from a checkbox, turning its highlighting on or
 * off with its visibility, then redraws the chart.
 */
package ct4.module.news.calendar.detail.chart

import android.widget.CompoundButton

/**
 * 预期值序列开关。
 */
class ConsensusSeriesToggleListener(
    private val fragment: LineChartFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        val panel = this.fragment.lineChartPanel
        val dataSet = panel.downDataSet
        // When the set already matches the checked state, the method returns before the redraw.
        if (dataSet != null && dataSet.isVisible == isChecked) return
        dataSet?.isVisible = isChecked
        dataSet?.isHighlightEnabled = isChecked
        panel.lineChart.invalidate()
    }
}

/*
 * Shows or hides the consensus series of the bar chart to match the forecast check box, then
 * redraws the chart.
 */
package ct4.module.news.calendar.detail.chart

import android.widget.CompoundButton

/**
 * 预测数据显示勾选框监听器
 * 控制是否显示预测值数据
 */
class ForecastCheckListener(private val fragment: BarChartFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val chartPanel = fragment.barChartPanel
        val consensusSeries = chartPanel.consensusSeries

        // Skips the redraw only when the series exists and already matches; with no series, it
        // still invalidates the chart.
        if (consensusSeries != null && consensusSeries.isVisible == isChecked) {
            // 状态未改变，无需重绘
            return
        }

        // 更新预测系列的可见性
        consensusSeries?.apply {
            isVisible = isChecked
            isHighlightEnabled = isChecked
        }

        chartPanel.chart.invalidate()
    }
}

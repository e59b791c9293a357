package chart

import android.app.Activity
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.XAxis

/**
 * Calendar chart helpers. An instance (kind) is handed to the AOP method invokers as their
 * annotation provider.
 */
class ChartHelper(val kind: Int) {

    companion object {
        /** The look of a calendar line chart before its data is set: axis at the bottom, no zoom. */
        @JvmStatic
        fun setupLineChart(chart: BarLineChartBase<*>, activity: Activity?) {
            chart.description.isEnabled = false
            chart.legend.isEnabled = false
            chart.setScaleEnabled(false)
            chart.setPinchZoom(false)
            chart.axisRight.isEnabled = false
            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.xAxis.setDrawGridLines(false)
            chart.xAxis.granularity = 1f
        }
    }
}

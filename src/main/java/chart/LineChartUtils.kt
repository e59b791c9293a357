package chart

import android.app.Activity
import com.github.mikephil.charting.charts.BarLineChartBase

/** Calendar line chart set-up, as the calendar detail chart calls it. */
object LineChartUtils {
    @JvmStatic
    fun prepareChart(chart: BarLineChartBase<*>, activity: Activity?) = ChartHelper.setupLineChart(chart, activity)
}

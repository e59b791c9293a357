/*
 * Each single tap removes the panel series whose type equals the current period, switches the
 * period between 2 and 1, and shows the series for the new period.
 */
package chart.kline

import android.view.GestureDetector
import android.view.MotionEvent
import ct4.lib.ui.widget.chart.kline.SimpleKlineChart

/**
 * A [GestureDetector.SimpleOnGestureListener] for grabbing a tap event
 */
class ChartTapListener(val chart: SimpleKlineChart) : GestureDetector.SimpleOnGestureListener() {
  override fun onSingleTapUp(e: MotionEvent): Boolean {
    chart.chartPanel.let {
      val type = chart.period.toLong()
      it.seriesSet.find { series -> series.seriesType == type }?.let { series -> it.removeSeries(series) }
      // Any period other than 2, including 1, becomes 2.
      chart.period = if (chart.period == 2) 1 else 2
      chart.chartPanel.showSeriesById(chart.period.toLong())
    }
    return true
  }
}

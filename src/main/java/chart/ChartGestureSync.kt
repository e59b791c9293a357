/*
 * Listens to gestures on a calendar chart and, when one ends, moves the range seek bar to the
 * chart's first visible point. Chart, seek bar and point count are read through lambdas at each
 * gesture end, so values set after construction are seen; the other callbacks do nothing.
 */
package chart

import android.view.MotionEvent
import com.evretra.bls.uilib.chart.BidirectionalSeekBar
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

/**
 * After a drag or pinch on a calendar chart, moves the range seek bar to the part now shown.
 */
open class ChartGestureSync(
    private val chart: () -> BarLineChartBase<*>,
    private val seekBar: () -> BidirectionalSeekBar?,
    private val count: () -> Int
) : OnChartGestureListener {
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

    /**
     * Syncing only at the end moves the seek bar once per drag or pinch, not on every step.
     */
    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        ChartRange.syncSeekBar(chart(), seekBar(), count())
    }

    override fun onChartLongPressed(me: MotionEvent?) {}

    override fun onChartDoubleTapped(me: MotionEvent?) {}

    override fun onChartSingleTapped(me: MotionEvent?) {}

    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {}
}

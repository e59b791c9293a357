/*
 * Arbitrates each touch sequence on the chart surface between the chart and its scrolling parent,
 * then always passes the event on to the view's own onTouchEvent.
 */
package trading.chart

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

// Keeps the gesture in the chart while it moves mostly horizontally and hands vertical drags to the parent
class ChartTouchSlopListener(chart: ProfitScatterChart) : View.OnTouchListener {
    private val touchSlop = ViewConfiguration.get(chart.surface.context).scaledTouchSlop
    private var touchX = 0f
    private var touchY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.x
                touchY = event.y
                // The parent is blocked from the start, so the chart receives the first moves
                // before any direction is known.
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = event.x
                val curY = event.y
                val deltaX = abs(curX - touchX)
                val deltaY = abs(curY - touchY)
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    // Movement is measured from the down point, and once past the slop, ties
                    // favour the chart; for example, with slop 16, deltaX 20 and deltaY 30 let the
                    // parent intercept.
                    v.parent.requestDisallowInterceptTouchEvent(deltaX >= deltaY)
                }
            }
            MotionEvent.ACTION_UP -> {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return v.onTouchEvent(event)
    }
}

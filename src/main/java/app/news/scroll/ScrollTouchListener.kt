package app.news.scroll

import android.view.MotionEvent
import android.view.View

/**
 * Touches on the event chart: while the crosshair is shown, the scroll view around the chart may
 * not take the gesture over, so the crosshair can follow the finger. The touch itself is left to
 * the chart (false is returned).
 */
class ScrollTouchListener(private val controller: EventChartController) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val crosshairShown = controller.chartSurface.annotations.contains(controller.verticalCrosshair)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                if (crosshairShown) controller.scrollView?.requestDisallowInterceptTouchEvent(true)

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                controller.scrollView?.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}

/*
 * Decides whether the chart or its scrolling parent handles a drag. Each touch starts with the
 * parent barred from intercepting; once movement passes the system touch slop, a mostly horizontal
 * drag keeps the parent out and a mostly vertical one lets it intercept. Lift or cancel always
 * releases the parent, and every event is still passed to the view itself.
 */
package trading.chart

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 根据滑动方向决定是否允许父布局拦截触摸事件
 */
internal class SlopTouchListener(host: PositionTimeChart) : View.OnTouchListener {
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Scaled touch slop for the host chart's context, in pixels; movement below it is treated as a
     * tap and changes nothing.
     */
    private val touchSlop: Int = ViewConfiguration.get(host.surface.context).scaledTouchSlop
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
                lastTouchX = event.x
                // Blocking the parent on down ensures the chart receives the following move events
                // before the direction is known.
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - lastTouchX)
                val dy = abs(event.y - lastTouchY)
                // With a slop of 8, dx 20 and dy 5 keeps the parent blocked, while dx 3 and dy 15
                // passes false and lets a vertical scroll take over.
                if (dx > touchSlop || dy > touchSlop)
                // 移动超过阈值时，以横向滑动为主则禁止父布局拦截
                    v.parent.requestDisallowInterceptTouchEvent(dx >= dy)
            }
            MotionEvent.ACTION_UP -> {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            else -> {
            }
        }
        // Returning the view's own result keeps its normal click and touch handling alongside the
        // interception rules.
        return v.onTouchEvent(event)
    }
}

/*
 * Keeps horizontal drags on the chart while handing vertical drags back to a scrolling parent. A
 * press blocks parent interception. Once the finger has moved more than the touch slop from the
 * press point, the larger axis of movement decides whether the block stays, and release or cancel
 * lifts it. Every event is then passed to the view's own onTouchEvent, and its result is returned.
 */
package trading.chart

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class ScrollInterceptTouchListener(chart: TradeDataChart) :
    View.OnTouchListener {
    private val touchSlop: Int
    var lastX = 0f //按住时的X坐标
    var lastY = 0f //按住时的Y坐标

    init {
        val configuration = ViewConfiguration.get(chart.surface.context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                run {
                    //当手指触摸图表时，让父控件交出ontouch权限,不能滚动
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    lastY = event.y
                    lastX = event.x
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val offsetX = Math.abs(event.x - lastX)
                val offsetY = Math.abs(event.y - lastY)
                // Offsets are measured from the press point rather than the previous move, and
                // equal offsets count as horizontal.
                if (offsetX > touchSlop || offsetY > touchSlop) {
                    //滑动超过阈值时，横向滑动不让父控件拦截，纵向滑动交还父控件
                    view.parent.requestDisallowInterceptTouchEvent(offsetX >= offsetY)
                }
            }
            MotionEvent.ACTION_UP -> {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return view.onTouchEvent(event)
    }
}

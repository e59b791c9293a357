/*
 * Shares drag gestures between the profit chart and its parent view. A press keeps the parent from
 * intercepting, a move past the touch slop hands the gesture to the parent only when it is mostly
 * vertical, and a lift or cancel releases the block. Every event still goes on to the view's
 * onTouchEvent.
 */
package trading.chart

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

class ScrollInterceptListener(chart: ProfitColumnChart) : View.OnTouchListener {

    // 记录用户按下的位置
    private var lastX = 0f
    private var lastY = 0f

    // 判断滑动阈值的最小滑动距离
    private val touchSlop: Int = ViewConfiguration.get(chart.surface.context).scaledTouchSlop


    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            //          如果是按下事件，则记录按下位置并阻止父控件拦截事件
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            //          如果在滑动的过程中
            MotionEvent.ACTION_MOVE -> {
                // Measured from the press point, since lastX and lastY stay fixed during the move.
                val dx = abs(event.x - lastX)
                val dy = abs(event.y - lastY)

                if (dx > touchSlop || dy > touchSlop) {
                    //                  如果滑动的方向以横向为主，则阻止父控件拦截事件
                    view.parent.requestDisallowInterceptTouchEvent(dx >= dy)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_UP -> {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        return view.onTouchEvent(event)
    }

}

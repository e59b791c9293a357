/*
 * Decides for each gesture whether a drag belongs to the table or to its parent. On down the
 * parent is barred from intercepting. On each move the bar stays only while horizontal travel
 * since the down point beats vertical travel and exceeds the touch slop. Otherwise the parent is
 * released and the move is reported unhandled. Up or cancel releases the parent, and every other
 * event goes to the view's own onTouchEvent.
 */
package app.table

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.evretra.bls.uilib.widget.table.ScrollableTableView
import kotlin.math.abs

class TableScrollTouchListener(val table: ScrollableTableView) : View.OnTouchListener {
    var downX = 0f
    var downY = 0f
    /**
     * Minimum travel in pixels, already scaled for screen density, before a move counts as a drag.
     */
    val touchSlop = ViewConfiguration.get(table.context).scaledTouchSlop

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // 初始不让父布局拦截事件
                table.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - downX
                val deltaY = event.y - downY
                // Distances are measured from the down point, not from the previous move. With a
                // slop of 16, dx=30 and dy=10 keep the table scrolling, while dx=10 and dy=30 hand
                // the gesture to the parent.
                val absDeltaX = abs(deltaX)
                val absDeltaY = abs(deltaY)

                // 处理滑动逻辑
                if (absDeltaX > absDeltaY && absDeltaX > touchSlop) {
                    // 移动距离超过阈值，表头表格左右滑动
                    table.parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    // 否则交给scrollview上下滑动
                    table.parent.requestDisallowInterceptTouchEvent(false)
                    // Returning here skips v.onTouchEvent, so the table does not also react to a
                    // vertical move.
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 恢复父布局拦截触摸事件
                table.parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // 将触摸事件传递给表格的处理方法
        return v.onTouchEvent(event)
    }
}

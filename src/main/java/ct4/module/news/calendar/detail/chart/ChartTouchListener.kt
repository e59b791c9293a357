/*
 * Handles touches in one of two modes chosen by valueIndex. In mode 0, the K-line surface's
 * parents cannot intercept touches from press until release. Any other value clears the input of a
 * BaseInputFragment on every touch event.
 */
package ct4.module.news.calendar.detail.chart

import android.view.MotionEvent
import android.view.View
import com.evretra.bls.uilib.widget.expression.chatinput.view.BaseInputFragment

/**
 * 图表触摸拦截：按下时阻止父布局拦截事件，抬起或取消时恢复。
 * valueIndex==0 -> KlineInfoPanel.surface；else -> BaseInputFragment.clearInput。
 */
class ChartTouchListener(
    private val target: Any,
    private val valueIndex: Int
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (this.valueIndex) {
            0 -> {
                // The target must match the mode; otherwise the cast throws a ClassCastException.
                val panel = this.target as KlineInfoPanel
                if (event.action == 0) { // MotionEvent.ACTION_DOWN
                    panel.surface.requestDisallowInterceptTouchEvent(true)
                } else if (event.action == 1 || event.action == 3) { // MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL
                    panel.surface.requestDisallowInterceptTouchEvent(false)
                }
            }
            else -> {
                (this.target as BaseInputFragment).clearInput()
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false
    }
}

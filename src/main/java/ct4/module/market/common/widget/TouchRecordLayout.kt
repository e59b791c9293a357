package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Remembers where the last touch went down (touchY, in screen pixels), so the chart page can tell
 * whether the soft keyboard would cover the touched field.
 */
class TouchRecordLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var touchY: Float = 0f
        private set

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            touchY = ev.rawY
        }
        return super.dispatchTouchEvent(ev)
    }
}

/*
 * A frame layout whose dispatchTouchEvent always returns false. Neither it nor its children
 * receive touch events, and it never claims a gesture.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class XFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 不向子 View 分发任何触摸事件
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}

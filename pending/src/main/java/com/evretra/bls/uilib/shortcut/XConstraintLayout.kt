/*
 * ConstraintLayout that calls an optional listener before every touch event it dispatches,
 * including events bound for children, then dispatches as usual; the listener cannot consume or
 * change the event.
 */
package com.evretra.bls.uilib.shortcut

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 分发触摸事件前回调监听的ConstraintLayout
 */
class XConstraintLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onDispatchTouchEventListener: (()-> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        onDispatchTouchEventListener?.invoke()
        return super.dispatchTouchEvent(ev)
    }

}

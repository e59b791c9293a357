package com.evretra.bls.uilib.widget.sci

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.ixvevio.charting.visuals.IxveVioSurface

/**
 * Chart surface used inside scrolling pages: while a finger is on the chart, the page does not
 * take the gesture away from it.
 */
class MyIxveVioSurface @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IxveVioSurface(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}

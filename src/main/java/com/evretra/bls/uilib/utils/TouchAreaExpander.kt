/*
 * Enlarges an ImageView's touch area by expandPx on every side and installs it on parentView as a
 * TouchDelegate.
 */
package com.evretra.bls.uilib.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.ImageView

/**
 * 描述: 扩大view的触摸区域
 */
class TouchAreaExpander(
    @JvmField val view: ImageView,
    @JvmField val expandPx: Int,
    @JvmField val parentView: View
) : Runnable {
    override fun run() {
        val bounds = Rect()
        // The hit rect is empty before layout, so run this afterwards; e.g. expandPx 10 turns
        // 0,0-40,40 into -10,-10-50,50.
        view.getHitRect(bounds)
        bounds.left -= expandPx
        bounds.top -= expandPx
        bounds.right += expandPx
        bounds.bottom += expandPx
        parentView.touchDelegate = TouchDelegate(bounds, view)
    }
}

/*
 * Animates a view's width: on every frame the animated Int is written into the layout params,
 * followed by a layout request.
 */
package com.evretra.bls.uilib.widget

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class LayoutWidthUpdater(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        var layoutParams = view.layoutParams
        layoutParams.width = valueAnimator.animatedValue as Int
        view.requestLayout()
    }
}

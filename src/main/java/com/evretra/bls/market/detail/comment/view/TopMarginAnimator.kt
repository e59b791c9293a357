/*
 * Animates the top margin of AllCommentFragment's clAllReply view, writing each frame's Int value
 * back as its margin.
 */
package com.evretra.bls.market.detail.comment.view

import android.animation.ValueAnimator
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

class TopMarginAnimator(private val fragment: AllCommentFragment) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must yield Int values, or this cast fails.
        val topMargin = animator.animatedValue as Int
        val layoutParams: ViewGroup.MarginLayoutParams =
            fragment.binding.clAllReply.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.apply { this.topMargin = topMargin }
        // Reassigning layoutParams makes the new margin take effect.
        fragment.binding.clAllReply.layoutParams = layoutParams
    }
}

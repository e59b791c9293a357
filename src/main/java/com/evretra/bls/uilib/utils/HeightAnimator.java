/*
 * Animator listener that sets the view's layout height to the animator's current value on each
 * frame; calling setLayoutParams again makes the new height take effect in a layout pass.
 */
package com.evretra.bls.uilib.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 随动画更新 View 的高度
 */
public final class HeightAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final ValueAnimator animator;
    public final View view;

    public HeightAnimator(ValueAnimator animator, View view) {
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator produces Integer values, as ValueAnimator.ofInt does.
        int h = (int) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = h;
        view.setLayoutParams(params);
    }
}

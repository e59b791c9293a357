/*
 * Animator listener that writes the animator's current int value into the view's bottom margin on
 * each frame and reapplies the layout params so the view lays out again.
 */
package com.evretra.bls.uilib.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 随动画更新 View 的 bottomMargin
 */
public final class BottomMarginAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final ValueAnimator animator;
    public final View view;

    public BottomMarginAnimator(ValueAnimator animator, View view) {
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int h = (int) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ((LinearLayout.LayoutParams) params).bottomMargin = h;
        view.setLayoutParams(params);
    }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting): animates the drawing phase from 0 to 1 and asks the chart to redraw.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator() {
        listener = null;
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    private ValueAnimator animator(int duration, final boolean x) {
        // No interpolator is set, so ValueAnimator's default accelerate-decelerate curve applies,
        // unlike MPAndroidChart, whose animateX and animateY default to linear easing.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) mPhaseX = (float) animation.getAnimatedValue();
                else mPhaseY = (float) animation.getAnimatedValue();
            }
        });
        if (listener != null) animator.addUpdateListener(listener);
        return animator;
    }

    public void animateX(int durationMillis) {
        animator(durationMillis, true).start();
    }

    public void animateY(int durationMillis) {
        animator(durationMillis, false).start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animator(durationMillisX, true).start();
        animator(durationMillisY, false).start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }
}

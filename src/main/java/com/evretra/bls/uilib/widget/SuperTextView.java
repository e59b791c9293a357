package com.evretra.bls.uilib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * Small badge text (for example the "updated" tag on column rows).
 */
public class SuperTextView extends GoogleTextView {
    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private GradientDrawable shape;

    private GradientDrawable shape() {
        if (shape == null) {
            shape = new GradientDrawable();
            setBackground(shape);
        }
        return shape;
    }

    /** Rounds the corners of the badge background, in pixels. */
    public void setCornersRadius(int radius) {
        shape().setCornerRadius(radius);
    }

    /** Fills the badge background with one colour. */
    public void setSolidColor(int color) {
        shape().setColor(color);
    }
}

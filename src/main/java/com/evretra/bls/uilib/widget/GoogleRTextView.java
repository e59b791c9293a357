/*
 * A text view built on RTextView that drops the font's extra top and bottom padding and hands out
 * one lazily made BackgroundHelper, bound to itself, for changing its border and fill.
 */
package com.evretra.bls.uilib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ruffian.library.widget.RTextView;

import shape.BackgroundHelper;

/**
 * Shaped text view (tags and follow buttons): its border and fill are changed through
 * {@link #getBackgroundHelper()}.
 */
public class GoogleRTextView extends RTextView {
    private BackgroundHelper backgroundHelper;

    /**
     * The shorter constructors chain down to the three-argument one with defStyleAttr 0, so every
     * path turns off font padding.
     */
    public GoogleRTextView(Context context) {
        this(context, null);
    }

    public GoogleRTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleRTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }

    public BackgroundHelper getBackgroundHelper() {
        if (backgroundHelper == null) {
            backgroundHelper = new BackgroundHelper(this);
        }
        return backgroundHelper;
    }

    public void setTextResColor(int colorRes) {
        setTextColor(getContext().getColor(colorRes));
    }
}

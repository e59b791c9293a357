/*
 * Builds a StaticLayout with the view's paint, line spacing and font padding, so callers can count
 * lines or find break offsets before drawing. When the view has no width yet, the screen width is
 * used instead.
 */
package com.evretra.bls.uilib.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Lays text out as the given TextView would, to find where its lines break before it is drawn.
 */
public final class TextLayoutUtil {
    private TextLayoutUtil() {
    }

    public static StaticLayout getStaticLayout(int maxLines, TextView textView, String text) {
        // This is the width inside the padding: a 1080 px view with 32 px padding on each side
        // lays text out in 1016 px.
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // The width is 0 or less before the view is measured.
        if (width <= 0) {
            width = textView.getResources().getDisplayMetrics().widthPixels;
        }
        return StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setMaxLines(maxLines)
                .build();
    }
}

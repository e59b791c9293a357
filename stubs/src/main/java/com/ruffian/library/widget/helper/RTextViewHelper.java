// Stand-in for RWidgetHelper (com.ruffian.library.widget): background helper of RTextView that also keeps per-state text colours.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextViewHelper extends RBaseHelper<TextView> {
    private int textColorNormal;
    private int textColorPressed;
    private int textColorSelected;
    private int textColorUnable;

    public RTextViewHelper(Context context, TextView view, AttributeSet attrs) {
        super(context, view, attrs);
        textColorNormal = view.getCurrentTextColor();
        textColorPressed = textColorNormal;
        textColorSelected = textColorNormal;
        textColorUnable = textColorNormal;
        if (attrs != null && has(context, attrs, "text_color_normal")) {
            textColorNormal = color(context, attrs, "text_color_normal", textColorNormal);
            textColorPressed = color(context, attrs, "text_color_pressed", textColorNormal);
            textColorSelected = color(context, attrs, "text_color_selected", textColorNormal);
            textColorUnable = color(context, attrs, "text_color_unable", textColorNormal);
            applyTextColors();
        }
    }

    private void applyTextColors() {
        // This colour list has no checked state, whereas RWidgetHelper also offers
        // text_color_checked.
        view.setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{textColorUnable, textColorPressed, textColorSelected, textColorNormal}));
    }

    public int getTextColorNormal() {
        return textColorNormal;
    }

    public RTextViewHelper setTextColorNormal(int color) {
        if (textColorPressed == textColorNormal) textColorPressed = color;
        if (textColorSelected == textColorNormal) textColorSelected = color;
        if (textColorUnable == textColorNormal) textColorUnable = color;
        textColorNormal = color;
        applyTextColors();
        return this;
    }

    public RTextViewHelper setTextColorPressed(int color) {
        textColorPressed = color;
        applyTextColors();
        return this;
    }

    public RTextViewHelper setTextColorSelected(int color) {
        textColorSelected = color;
        applyTextColors();
        return this;
    }

    public RTextViewHelper setTextColorUnable(int color) {
        textColorUnable = color;
        applyTextColors();
        return this;
    }
}

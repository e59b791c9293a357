// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): builds a FontStyle, converting sizes from the given unit to pixels.
package com.ixvevio.extensions.builders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixvevio.drawing.common.FontStyle;

public class FontStyleBuilder {
    private final DisplayMetrics displayMetrics;
    private Typeface typeface = Typeface.DEFAULT;
    private float textSize;
    private int textColor = Color.BLACK;

    public FontStyleBuilder(Context context) {
        this(context.getResources().getDisplayMetrics());
    }

    public FontStyleBuilder(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics);
    }

    public FontStyleBuilder withTypeface(Typeface typeface) {
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
        return this;
    }

    /**
     * Size in sp.
     */
    public FontStyleBuilder withTextSize(float size) {
        return withTextSize(size, TypedValue.COMPLEX_UNIT_SP);
    }

    public FontStyleBuilder withTextSize(float size, int unit) {
        this.textSize = TypedValue.applyDimension(unit, size, displayMetrics);
        return this;
    }

    public FontStyleBuilder withTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public FontStyle build() {
        return new FontStyle(typeface, textSize, textColor);
    }
}

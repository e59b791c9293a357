// Stand-in for RWidgetHelper (com.ruffian.library.widget): builds a view's background (state colours, corner radius, border) as a GradientDrawable state list.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RBaseHelper<T extends View> {
    protected final T view;
    private int backgroundColorNormal;
    private int backgroundColorPressed;
    private int backgroundColorSelected;
    private int backgroundColorChecked;
    private int backgroundColorUnable;
    private int borderColorNormal;
    private int borderColorPressed;
    private int borderColorSelected;
    private int borderWidthNormal;
    private float cornerRadius = -1;
    private float[] cornerRadii;
    private boolean hasBackground;

    public RBaseHelper(Context context, T view, AttributeSet attrs) {
        this.view = view;
        if (attrs != null) {
            hasBackground = has(context, attrs, "background_normal") || has(context, attrs, "border_width_normal")
                    || has(context, attrs, "corner_radius") || has(context, attrs, "border_color_normal");
            backgroundColorNormal = color(context, attrs, "background_normal", 0);
            backgroundColorPressed = color(context, attrs, "background_pressed", backgroundColorNormal);
            backgroundColorSelected = color(context, attrs, "background_selected", backgroundColorNormal);
            backgroundColorChecked = color(context, attrs, "background_checked", backgroundColorNormal);
            backgroundColorUnable = color(context, attrs, "background_unable", backgroundColorNormal);
            borderColorNormal = color(context, attrs, "border_color_normal", 0);
            borderColorPressed = color(context, attrs, "border_color_pressed", borderColorNormal);
            borderColorSelected = color(context, attrs, "border_color_selected", borderColorNormal);
            borderWidthNormal = Math.round(dimension(context, attrs, "border_width_normal", 0));
            cornerRadius = dimension(context, attrs, "corner_radius", -1);
        }
        if (hasBackground) apply();
    }

    /**
     * Reads one of the library's attributes by name, so no generated R class is needed.
     */
    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    protected static boolean has(Context context, AttributeSet attrs, String name) {
        TypedArray a = obtain(context, attrs, name);
        if (a == null) return false;
        try {
            return a.hasValue(0);
        } finally {
            a.recycle();
        }
    }

    protected static int color(Context context, AttributeSet attrs, String name, int fallback) {
        TypedArray a = obtain(context, attrs, name);
        if (a == null) return fallback;
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    protected static float dimension(Context context, AttributeSet attrs, String name, float fallback) {
        TypedArray a = obtain(context, attrs, name);
        if (a == null) return fallback;
        try {
            return a.getDimension(0, fallback);
        } finally {
            a.recycle();
        }
    }

    private GradientDrawable shape(int fill, int border) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        if (borderWidthNormal > 0) drawable.setStroke(borderWidthNormal, border);
        if (cornerRadii != null) drawable.setCornerRadii(cornerRadii);
        else if (cornerRadius > 0) drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    protected void apply() {
        StateListDrawable states = new StateListDrawable();
        // Here the disabled and checked states use the normal border colour, and every state uses
        // the one normal border width. RWidgetHelper also reads border_color_unable,
        // border_color_checked and a border width for each state.
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(backgroundColorUnable, borderColorNormal));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundColorPressed, borderColorPressed));
        states.addState(new int[]{android.R.attr.state_selected}, shape(backgroundColorSelected, borderColorSelected));
        states.addState(new int[]{android.R.attr.state_checked}, shape(backgroundColorChecked, borderColorNormal));
        states.addState(new int[]{}, shape(backgroundColorNormal, borderColorNormal));
        view.setBackground(states);
    }

    public int getBackgroundColorNormal() {
        return backgroundColorNormal;
    }

    /**
     * Sets the normal colour; pressed, selected, checked and disabled follow it unless set on their own.
     */
    public RBaseHelper<T> setBackgroundColorNormal(int color) {
        if (backgroundColorPressed == backgroundColorNormal) backgroundColorPressed = color;
        if (backgroundColorSelected == backgroundColorNormal) backgroundColorSelected = color;
        if (backgroundColorChecked == backgroundColorNormal) backgroundColorChecked = color;
        if (backgroundColorUnable == backgroundColorNormal) backgroundColorUnable = color;
        backgroundColorNormal = color;
        apply();
        return this;
    }

    public RBaseHelper<T> setBackgroundColorPressed(int color) {
        backgroundColorPressed = color;
        apply();
        return this;
    }

    public RBaseHelper<T> setBackgroundColorSelected(int color) {
        backgroundColorSelected = color;
        apply();
        return this;
    }

    public RBaseHelper<T> setBackgroundColorChecked(int color) {
        backgroundColorChecked = color;
        apply();
        return this;
    }

    public RBaseHelper<T> setBackgroundColorUnable(int color) {
        backgroundColorUnable = color;
        apply();
        return this;
    }

    public int getBorderColorNormal() {
        return borderColorNormal;
    }

    public RBaseHelper<T> setBorderColorNormal(int color) {
        if (borderColorPressed == borderColorNormal) borderColorPressed = color;
        if (borderColorSelected == borderColorNormal) borderColorSelected = color;
        borderColorNormal = color;
        apply();
        return this;
    }

    public RBaseHelper<T> setBorderColorSelected(int color) {
        borderColorSelected = color;
        apply();
        return this;
    }

    public int getBorderWidthNormal() {
        return borderWidthNormal;
    }

    public RBaseHelper<T> setBorderWidthNormal(int width) {
        borderWidthNormal = width;
        apply();
        return this;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public RBaseHelper<T> setCornerRadius(float radius) {
        cornerRadius = radius;
        cornerRadii = null;
        apply();
        return this;
    }

    /** The same radius given in whole pixels. */
    public RBaseHelper<T> setCornerRadius(int radius) {
        return setCornerRadius((float) radius);
    }

    public RBaseHelper<T> setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        apply();
        return this;
    }
}

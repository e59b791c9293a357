/*
 * Reads sizes, density, system bar heights, orientation and text direction from the system-wide
 * resources, so the results describe the whole display rather than one activity's configuration.
 */
package com.evretra.commonlib.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

/**
 * Screen size and unit conversions, read from the system resources.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5, so 5 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    public static float px2dp(float px) {
        // This is the inverse of dp2px without rounding, so 5 px at density 1.5 gives about 3.33
        // dp.
        return px / metrics().density;
    }

    /** Screen width in pixels. */
    public static int getWidth() {
        return metrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return dimen("navigation_bar_height");
    }

    /**
     * Looks up the framework's own dimension by name and returns 0 when the system has none.
     */
    private static int dimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isOrientationPortrait() {
        // Anything other than landscape, including an undefined orientation, counts as portrait.
        return Resources.getSystem().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** True when the current locale lays text out right to left. */
    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}

// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): double helpers.
package com.ixvevio.core.utility;

public final class DoubleUtil {
    private DoubleUtil() {
    }

    public static boolean isRealNumber(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * Rounds away float noise such as 2.9999999999 to 3, keeping 10 significant decimals.
     */
    public static double roundOff(double value) {
        return Math.round(value * 1e10) / 1e10;
    }

    public static boolean areClose(double a, double b) {
        return Math.abs(a - b) <= 1e-10 * Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
    }
}

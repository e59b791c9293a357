package app.theme.color;

import app.theme.ThemeColors;

public final class TrendColors {
    public static TrendColors instance;

    public int riseColor;

    public int fallColor;

    public int defaultColor;

    public int flatColor;

    public static TrendColors getInstance() {
        if (instance == null) {
            instance = new TrendColors();
        }
        return instance;
    }

    /**
     * Reads colors from ThemeColors, not this class's fields. -0.0 equals 0.0 and gets the flat
     * color. NaN fails both tests and gets the rise color.
     */
    public static int colorForTrend(double d) {
        if (d == 0.0d) {
            return ThemeColors.getInstance().flatColor;
        }
        if (d < 0.0d) {
            return ThemeColors.getInstance().fallColor;
        }
        return ThemeColors.getInstance().riseColor;
    }
}

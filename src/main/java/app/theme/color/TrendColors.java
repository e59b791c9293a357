package app.theme.color;

import theme.ThemeColors;

public final class TrendColors {
    public static TrendColors instance;

    public int riseColor;

    public int fallColor;

    public int defaultColor;

    public int flatColor;

    /** Text colours of a rising and a falling price. */
    public int riseTextColor;

    public int fallTextColor;

    public static TrendColors getInstance() {
        if (instance == null) {
            instance = new TrendColors();
        }
        return instance;
    }

    /** The colour of a rising price, from the theme. */
    public int getUpColor() {
        return ThemeColors.getInstance().riseColor;
    }

    /** The colour of a falling price, from the theme. */
    public int getDownColor() {
        return ThemeColors.getInstance().fallColor;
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

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): blends two colours.
package net.lucode.hackware.magicindicator.buildins;

public final class ArgbEvaluatorHolder {
    private ArgbEvaluatorHolder() {
    }

    public static int eval(float fraction, int startValue, int endValue) {
        int a = (int) (((startValue >>> 24) & 0xFF) + fraction * (((endValue >>> 24) & 0xFF) - ((startValue >>> 24) & 0xFF)));
        int r = (int) (((startValue >> 16) & 0xFF) + fraction * (((endValue >> 16) & 0xFF) - ((startValue >> 16) & 0xFF)));
        int g = (int) (((startValue >> 8) & 0xFF) + fraction * (((endValue >> 8) & 0xFF) - ((startValue >> 8) & 0xFF)));
        int b = (int) ((startValue & 0xFF) + fraction * ((endValue & 0xFF) - (startValue & 0xFF)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}

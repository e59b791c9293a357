// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): picks a round major step (1, 2 or 5 times a power of ten) giving at most maxTicks ticks.
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.ComparableUtil;

public class NumericDeltaCalculator implements IDeltaCalculator {
    private static final NumericDeltaCalculator INSTANCE = new NumericDeltaCalculator();
    private static final double[] STEPS = {1, 2, 5, 10};

    public static NumericDeltaCalculator instance() {
        return INSTANCE;
    }

    @Override
    public IAxisDelta getDeltaFromRange(Comparable min, Comparable max, int minorsPerMajor, int maxTicks) {
        double lo = ComparableUtil.toDouble(min);
        double hi = ComparableUtil.toDouble(max);
        double range = Math.abs(hi - lo);
        int ticks = Math.max(1, maxTicks);
        if (range == 0 || Double.isNaN(range) || Double.isInfinite(range)) {
            return new DoubleAxisDelta(Double.NaN, Double.NaN);
        }
        double raw = range / ticks;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double major = magnitude * 10;
        for (double step : STEPS) {
            if (step * magnitude >= raw) {
                major = step * magnitude;
                break;
            }
        }
        double minor = major / Math.max(1, minorsPerMajor);
        return new DoubleAxisDelta(minor, major);
    }
}

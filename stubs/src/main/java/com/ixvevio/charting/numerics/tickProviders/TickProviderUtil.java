// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): fills tick values at multiples of a step.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.DoubleUtil;

public final class TickProviderUtil {
    private static final int MAX_TICKS = 10000;

    private TickProviderUtil() {
    }

    /**
     * Adds every multiple of delta from begin to end. When delta is finer than majorDelta, values
     * that fall on a major tick are left out, so minor ticks never repeat major ones.
     */
    public static void addTicks(DoubleValues values, double begin, double end, double delta, double majorDelta) {
        if (!(delta > 0) || !DoubleUtil.isRealNumber(begin) || !DoubleUtil.isRealNumber(end)) return;
        double first = Math.ceil(DoubleUtil.roundOff(begin / delta)) * delta;
        boolean skipMajors = delta < majorDelta && majorDelta > 0;
        for (int i = 0; i < MAX_TICKS; i++) {
            double value = DoubleUtil.roundOff(first + i * delta);
            if (value > end + delta * 1e-9) break;
            if (skipMajors) {
                double ratio = value / majorDelta;
                if (Math.abs(ratio - Math.rint(ratio)) < 1e-9) continue;
            }
            values.add(value);
        }
    }
}

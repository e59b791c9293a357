/*
 * Places major ticks at the current major delta and minor ticks at the current minor delta across
 * the visible range, both calls taking the major delta as their final argument.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;

public class NumericTickProvider extends NumericTickProviderBase {
    @Override
    public void updateTicks(final DoubleValues minorValues, final DoubleValues majorValues) {
        double begin = currentVisibleRangeMin;
        double end = currentVisibleRangeMax;
        double upperMajorDelta = currentMajorDelta;
        double upperMinorDelta = currentMajorDelta;
        TickProviderUtil.addTicks(majorValues, begin, end, upperMajorDelta, upperMinorDelta);
        TickProviderUtil.addTicks(minorValues, begin, end, currentMinorDelta, upperMinorDelta);
    }
}

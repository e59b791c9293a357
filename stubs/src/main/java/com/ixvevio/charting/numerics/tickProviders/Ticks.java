// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): the major and minor ticks of one update.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

public final class Ticks {
    public final DoubleValues majorTicks = new DoubleValues();
    public final DoubleValues minorTicks = new DoubleValues();
    public final IntegerValues cullingPriorities = new IntegerValues();

    public void clear() {
        majorTicks.clear();
        minorTicks.clear();
        cullingPriorities.clear();
    }
}

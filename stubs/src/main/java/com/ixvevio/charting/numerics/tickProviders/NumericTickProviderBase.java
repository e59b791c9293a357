// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): delta-based tick provider with the numeric delta calculator.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;

public abstract class NumericTickProviderBase extends DeltaTickProvider<NumericDeltaCalculator> {
    protected NumericTickProviderBase() {
        super(NumericDeltaCalculator.instance());
    }
}

// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): works out tick spacing for a range.
package com.ixvevio.charting.numerics.deltaCalculators;

public interface IDeltaCalculator {
    IAxisDelta getDeltaFromRange(Comparable min, Comparable max, int minorsPerMajor, int maxTicks);
}

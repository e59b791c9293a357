// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): tick spacing as doubles.
package com.ixvevio.charting.numerics.deltaCalculators;

public class DoubleAxisDelta implements IAxisDelta<Double> {
    private final double majorDelta;
    private final double minorDelta;

    public DoubleAxisDelta(double minorDelta, double majorDelta) {
        this.minorDelta = minorDelta;
        this.majorDelta = majorDelta;
    }

    @Override
    public Double getMajorDelta() {
        return majorDelta;
    }

    @Override
    public Double getMinorDelta() {
        return minorDelta;
    }
}

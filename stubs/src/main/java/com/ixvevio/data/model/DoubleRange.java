// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a range of doubles.
package com.ixvevio.data.model;

public class DoubleRange extends RangeBase<Double> {
    public DoubleRange() {
        super(Double.NaN, Double.NaN);
    }

    public DoubleRange(Double min, Double max) {
        super(min, max);
    }

    @Override
    protected double toDouble(Double value) {
        return value;
    }

    @Override
    protected Double fromDouble(double value) {
        return value;
    }

    @Override
    public DoubleRange clone() {
        return new DoubleRange(getMin(), getMax());
    }
}

// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): arithmetic over a chart value type.
package com.ixvevio.data.numerics.math;

public interface IMath<T extends Comparable<T>> {
    double toDouble(T value);

    T fromDouble(double value);

    T getMinValue();

    T getMaxValue();
}

// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a min/max range of chart values.
package com.ixvevio.data.model;

public interface IRange<T extends Comparable<T>> {
    T getMin();

    T getMax();

    void setMin(T min);

    void setMax(T max);

    void setMinMax(T min, T max);

    void setMinMaxDouble(double min, double max);

    double getMinAsDouble();

    double getMaxAsDouble();

    T getDiff();

    boolean getIsDefined();

    boolean getIsMinMaxValid();

    boolean getIsZero();

    IRange<T> clone();

    void addRangeChangeObserver(Runnable observer);

    void removeRangeChangeObserver(Runnable observer);
}

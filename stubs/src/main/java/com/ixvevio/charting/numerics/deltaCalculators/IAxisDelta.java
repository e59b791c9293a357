// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): the major and minor tick spacing of an axis.
package com.ixvevio.charting.numerics.deltaCalculators;

public interface IAxisDelta<T extends Comparable<T>> {
    T getMajorDelta();

    T getMinorDelta();
}

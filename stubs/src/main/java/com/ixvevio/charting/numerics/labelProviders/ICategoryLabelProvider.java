// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): label provider of a category axis, whose values are point indexes.
package com.ixvevio.charting.numerics.labelProviders;

public interface ICategoryLabelProvider extends ILabelProvider {
    double transformIndexToData(int index);

    int transformDataToIndex(Comparable dataValue);

    double getBarTimeFrame();
}

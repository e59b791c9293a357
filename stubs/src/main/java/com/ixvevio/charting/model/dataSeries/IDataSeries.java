// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a series of points with x values of type TX and y values of type TY.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISmartList;

public interface IDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> {
    int getCount();

    boolean getHasValues();

    ISmartList<TX> getXValues();

    Class<TX> getXType();

    Class<TY> getYType();

    String getSeriesName();

    void setSeriesName(String name);

    boolean getAcceptsUnsortedData();

    void setAcceptsUnsortedData(boolean accepts);

    void clear();

    IRange getXRange();

    /**
     * Lowest and highest y between two point indexes (inclusive, clamped).
     */
    DoubleRange getYRange(int fromIndex, int toIndex);

    /**
     * Index of the first point whose x is at or after the given x.
     */
    int findIndex(double x);

    void addObserver(Runnable observer);

    void removeObserver(Runnable observer);
}

// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): an x/y series.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;

public interface IXyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeries<TX, TY> {
    ISmartList<TY> getYValues();

    void append(TX x, TY y);

    void append(Iterable<TX> x, Iterable<TY> y);

    void insert(int index, TX x, TY y);

    void updateYAt(int index, TY y);

    void updateXyAt(int index, TX x, TY y);

    void removeAt(int index);
}

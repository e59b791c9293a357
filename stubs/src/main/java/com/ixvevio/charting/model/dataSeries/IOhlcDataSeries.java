// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): an open/high/low/close series.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;

public interface IOhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeries<TX, TY> {
    ISmartList<TY> getOpenValues();

    ISmartList<TY> getHighValues();

    ISmartList<TY> getLowValues();

    ISmartList<TY> getCloseValues();

    void append(TX x, TY open, TY high, TY low, TY close);

    void update(int index, TY open, TY high, TY low, TY close);

    void removeAt(int index);
}

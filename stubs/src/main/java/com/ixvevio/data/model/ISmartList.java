// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a list of chart values that knows whether it is sorted.
package com.ixvevio.data.model;

import java.util.List;

public interface ISmartList<T> extends List<T> {
    boolean isSortedAscending();
}

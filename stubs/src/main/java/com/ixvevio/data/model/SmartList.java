// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): an array list that tracks whether its values are ascending.
package com.ixvevio.data.model;

import com.ixvevio.core.utility.ComparableUtil;

import java.util.ArrayList;
import java.util.Collection;

public class SmartList<T> extends ArrayList<T> implements ISmartList<T> {
    public SmartList() {
    }

    public SmartList(int capacity) {
        super(capacity);
    }

    public SmartList(Collection<? extends T> items) {
        super(items);
    }

    @Override
    public boolean isSortedAscending() {
        double last = Double.NEGATIVE_INFINITY;
        for (T item : this) {
            double value = ComparableUtil.toDouble((Comparable) item);
            if (value < last) return false;
            last = value;
        }
        return true;
    }
}

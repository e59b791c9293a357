// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a list of chart values (see SciListFactory).
package com.ixvevio.data.model;

public interface ISciList<T> extends ISmartList<T> {
    Class<T> getValuesType();

    /** Appends the values in order. */
    default void addRange(Iterable<T> values) {
        for (T value : values) add(value);
    }

    /** Inserts the values in order, the first at index. */
    default void addRange(int index, Iterable<T> values) {
        int i = index;
        for (T value : values) add(i++, value);
    }
}

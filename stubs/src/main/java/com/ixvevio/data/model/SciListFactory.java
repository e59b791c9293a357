// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): creates value lists.
package com.ixvevio.data.model;

public final class SciListFactory {
    private SciListFactory() {
    }

    public static <T> ISciList<T> create(Class<T> type, int capacity) {
        return new SciList<>(type, capacity, false);
    }
}

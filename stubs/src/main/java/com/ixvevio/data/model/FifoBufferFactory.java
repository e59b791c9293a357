// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): creates value lists that keep only the newest items.
package com.ixvevio.data.model;

public final class FifoBufferFactory {
    private FifoBufferFactory() {
    }

    public static <T> ISciList<T> create(Class<T> type, int capacity) {
        return new SciList<>(type, capacity, true);
    }
}

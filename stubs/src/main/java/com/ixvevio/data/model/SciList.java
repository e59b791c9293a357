// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a typed list of chart values; with a capacity and FIFO on, adding past it drops the oldest.
package com.ixvevio.data.model;

public class SciList<T> extends SmartList<T> implements ISciList<T> {
    private final Class<T> type;
    private final int fifoCapacity;

    public SciList(Class<T> type, int capacity, boolean fifo) {
        super(Math.max(0, capacity));
        this.type = type;
        this.fifoCapacity = fifo ? capacity : -1;
    }

    @Override
    public Class<T> getValuesType() {
        return type;
    }

    @Override
    public boolean add(T item) {
        boolean added = super.add(item);
        trim();
        return added;
    }

    @Override
    public boolean addAll(java.util.Collection<? extends T> items) {
        boolean added = super.addAll(items);
        trim();
        return added;
    }

    private void trim() {
        if (fifoCapacity > 0) {
            while (size() > fifoCapacity) remove(0);
        }
    }
}

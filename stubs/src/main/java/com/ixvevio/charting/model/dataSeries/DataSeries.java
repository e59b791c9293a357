// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): shared data series logic: x values, observers, sorting check and FIFO trimming.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.model.SmartList;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> implements IDataSeries<TX, TY> {
    private final Class<TX> xType;
    private final Class<TY> yType;
    protected SmartList<TX> xValues;
    private String seriesName;
    private boolean acceptsUnsortedData;
    private int fifoCapacity = -1;
    private final List<Runnable> observers = new ArrayList<>();

    /** Held by a writer while it changes the value columns, so they always keep one length. */
    protected final SeriesLock lock = new SeriesLock();

    /** A read/write lock with the SDK's method names. */
    public static final class SeriesLock {
        private final java.util.concurrent.locks.ReentrantReadWriteLock lock = new java.util.concurrent.locks.ReentrantReadWriteLock();

        public void readLock() {
            lock.readLock().lock();
        }

        public void readUnlock() {
            lock.readLock().unlock();
        }

        public void writeLock() {
            lock.writeLock().lock();
        }

        public void writeUnlock() {
            lock.writeLock().unlock();
        }
    }

    protected DataSeries(Class<TX> xType, Class<TY> yType) {
        this.xType = xType;
        this.yType = yType;
        initColumns();
    }

    /**
     * Creates the value lists; subclasses add their own columns.
     */
    public void initColumns() {
        xValues = new SmartList<>(128);
    }

    /**
     * Creates the value lists for a series that keeps at most capacity points.
     */
    public void initColumnsAsFifo(int capacity) {
        xValues = new SmartList<>(capacity);
    }

    public void clearColumns() {
        xValues.clear();
    }

    public abstract void removeAt(int index);

    public void setFifoCapacity(int capacity) {
        fifoCapacity = capacity;
        if (capacity > 0) initColumnsAsFifo(capacity);
    }

    public int getFifoCapacity() {
        return fifoCapacity;
    }

    @Override
    public int getCount() {
        return xValues.size();
    }

    @Override
    public boolean getHasValues() {
        return getCount() > 0;
    }

    @Override
    public ISmartList<TX> getXValues() {
        return xValues;
    }

    @Override
    public Class<TX> getXType() {
        return xType;
    }

    @Override
    public Class<TY> getYType() {
        return yType;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public void setSeriesName(String name) {
        seriesName = name;
    }

    @Override
    public boolean getAcceptsUnsortedData() {
        return acceptsUnsortedData;
    }

    @Override
    public void setAcceptsUnsortedData(boolean accepts) {
        acceptsUnsortedData = accepts;
    }

    @Override
    public void clear() {
        clearColumns();
        notifyChanged();
    }

    /**
     * Before new points go in: unless unsorted data is accepted, x must not go back in time.
     */
    protected void checkSorted(TX x, int index) {
        if (acceptsUnsortedData || x == null) return;
        double value = ComparableUtil.toDouble(x);
        if (index > 0 && ComparableUtil.toDouble(xValues.get(index - 1)) > value
                || index < xValues.size() && ComparableUtil.toDouble(xValues.get(index)) < value) {
            throw new UnsupportedOperationException("Data appended to " + (seriesName == null ? "the series" : seriesName)
                    + " is out of order; set acceptsUnsortedData to allow it");
        }
    }

    /**
     * Called after points were added: drops the oldest ones beyond the FIFO capacity, then redraws.
     */
    protected void onPointsAdded() {
        if (fifoCapacity > 0) {
            while (getCount() > fifoCapacity) {
                removeAt(0);
            }
        }
        notifyChanged();
    }

    @Override
    public IRange getXRange() {
        if (xValues.isEmpty()) return new DoubleRange();
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (TX x : xValues) {
            double v = ComparableUtil.toDouble(x);
            if (v < min) min = v;
            if (v > max) max = v;
        }
        return new DoubleRange(min, max);
    }

    /**
     * Lowest y of point i; NaN when it has none.
     */
    public abstract double getYMinAt(int index);

    public abstract double getYMaxAt(int index);

    @Override
    public DoubleRange getYRange(int fromIndex, int toIndex) {
        int count = getCount();
        if (count == 0) return new DoubleRange();
        int from = Math.max(0, Math.min(fromIndex, toIndex));
        int to = Math.min(count - 1, Math.max(fromIndex, toIndex));
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = from; i <= to; i++) {
            double lo = getYMinAt(i);
            double hi = getYMaxAt(i);
            if (!Double.isNaN(lo) && lo < min) min = lo;
            if (!Double.isNaN(hi) && hi > max) max = hi;
        }
        if (min > max) return new DoubleRange();
        return new DoubleRange(min, max);
    }

    @Override
    public int findIndex(double x) {
        int lo = 0;
        int hi = xValues.size() - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (ComparableUtil.toDouble(xValues.get(mid)) < x) lo = mid + 1;
            else hi = mid - 1;
        }
        return lo;
    }

    protected static double toDouble(Comparable value) {
        return value == null ? Double.NaN : ComparableUtil.toDouble(value);
    }

    @Override
    public void addObserver(Runnable observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    @Override
    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    public void notifyChanged() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }
}

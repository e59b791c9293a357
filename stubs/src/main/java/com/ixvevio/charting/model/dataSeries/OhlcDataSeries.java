// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): an open/high/low/close series.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.model.SmartList;

import java.util.Iterator;

public class OhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IOhlcDataSeries<TX, TY> {
    protected SmartList<TY> openValues;
    protected SmartList<TY> highValues;
    protected SmartList<TY> lowValues;
    protected SmartList<TY> closeValues;

    public OhlcDataSeries(Class<TX> xType, Class<TY> yType) {
        super(xType, yType);
    }

    @Override
    public void initColumns() {
        super.initColumns();
        openValues = new SmartList<>(128);
        highValues = new SmartList<>(128);
        lowValues = new SmartList<>(128);
        closeValues = new SmartList<>(128);
    }

    @Override
    public void initColumnsAsFifo(int capacity) {
        super.initColumnsAsFifo(capacity);
        openValues = new SmartList<>(capacity);
        highValues = new SmartList<>(capacity);
        lowValues = new SmartList<>(capacity);
        closeValues = new SmartList<>(capacity);
    }

    @Override
    public void clearColumns() {
        super.clearColumns();
        openValues.clear();
        highValues.clear();
        lowValues.clear();
        closeValues.clear();
    }

    @Override
    public ISmartList<TY> getOpenValues() {
        return openValues;
    }

    @Override
    public ISmartList<TY> getHighValues() {
        return highValues;
    }

    @Override
    public ISmartList<TY> getLowValues() {
        return lowValues;
    }

    @Override
    public ISmartList<TY> getCloseValues() {
        return closeValues;
    }

    private void addAt(int index, TX x, TY open, TY high, TY low, TY close) {
        checkSorted(x, index);
        xValues.add(index, x);
        openValues.add(index, open);
        highValues.add(index, high);
        lowValues.add(index, low);
        closeValues.add(index, close);
    }

    @Override
    public void append(TX x, TY open, TY high, TY low, TY close) {
        addAt(xValues.size(), x, open, high, low, close);
        onPointsAdded();
    }

    public void append(Iterable<TX> x, Iterable<TY> open, Iterable<TY> high, Iterable<TY> low, Iterable<TY> close) {
        insertPoints(xValues.size(), x, open, high, low, close);
    }

    public void insert(int index, TX x, TY open, TY high, TY low, TY close) {
        addAt(index, x, open, high, low, close);
        onPointsAdded();
    }

    /**
     * Inserts the points at index in order; later points move right.
     */
    public void insertRange(int index, Iterable<TX> x, Iterable<TY> open, Iterable<TY> high, Iterable<TY> low, Iterable<TY> close) {
        insertPoints(index, x, open, high, low, close);
    }

    private void insertPoints(int index, Iterable<TX> x, Iterable<TY> open, Iterable<TY> high, Iterable<TY> low, Iterable<TY> close) {
        Iterator<TX> xi = x.iterator();
        Iterator<TY> oi = open.iterator();
        Iterator<TY> hi = high.iterator();
        Iterator<TY> li = low.iterator();
        Iterator<TY> ci = close.iterator();
        int at = index;
        while (xi.hasNext() && oi.hasNext() && hi.hasNext() && li.hasNext() && ci.hasNext()) {
            addAt(at++, xi.next(), oi.next(), hi.next(), li.next(), ci.next());
        }
        onPointsAdded();
    }

    @Override
    public void update(int index, TY open, TY high, TY low, TY close) {
        openValues.set(index, open);
        highValues.set(index, high);
        lowValues.set(index, low);
        closeValues.set(index, close);
        notifyChanged();
    }

    @Override
    public void removeAt(int index) {
        xValues.remove(index);
        openValues.remove(index);
        highValues.remove(index);
        lowValues.remove(index);
        closeValues.remove(index);
        notifyChanged();
    }

    @Override
    public double getYMinAt(int index) {
        return toDouble(lowValues.get(index));
    }

    @Override
    public double getYMaxAt(int index) {
        return toDouble(highValues.get(index));
    }
}

// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): an x/y series.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.model.SmartList;

import java.util.Iterator;

public class XyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IXyDataSeries<TX, TY> {
    protected SmartList<TY> yValues;

    public XyDataSeries(Class<TX> xType, Class<TY> yType) {
        super(xType, yType);
    }

    @Override
    public void initColumns() {
        super.initColumns();
        yValues = new SmartList<>(128);
    }

    @Override
    public void initColumnsAsFifo(int capacity) {
        super.initColumnsAsFifo(capacity);
        yValues = new SmartList<>(capacity);
    }

    @Override
    public void clearColumns() {
        super.clearColumns();
        yValues.clear();
    }

    @Override
    public ISmartList<TY> getYValues() {
        return yValues;
    }

    @Override
    public void append(TX x, TY y) {
        checkSorted(x, xValues.size());
        xValues.add(x);
        yValues.add(y);
        onPointsAdded();
    }

    @Override
    public void append(Iterable<TX> x, Iterable<TY> y) {
        Iterator<TX> xi = x.iterator();
        Iterator<TY> yi = y.iterator();
        while (xi.hasNext() && yi.hasNext()) {
            TX xv = xi.next();
            checkSorted(xv, xValues.size());
            xValues.add(xv);
            yValues.add(yi.next());
        }
        onPointsAdded();
    }

    @Override
    public void insert(int index, TX x, TY y) {
        checkSorted(x, index);
        xValues.add(index, x);
        yValues.add(index, y);
        onPointsAdded();
    }

    /** Inserts the points in order, starting at index. */
    public void insertRange(int index, Iterable<TX> x, Iterable<TY> y) {
        Iterator<TX> xi = x.iterator();
        Iterator<TY> yi = y.iterator();
        int at = index;
        while (xi.hasNext() && yi.hasNext()) {
            xValues.add(at, xi.next());
            yValues.add(at++, yi.next());
        }
        onPointsAdded();
    }

    @Override
    public void updateYAt(int index, TY y) {
        yValues.set(index, y);
        notifyChanged();
    }

    @Override
    public void updateXyAt(int index, TX x, TY y) {
        xValues.set(index, x);
        yValues.set(index, y);
        notifyChanged();
    }

    public void update(int index, TY y) {
        updateYAt(index, y);
    }

    @Override
    public void removeAt(int index) {
        xValues.remove(index);
        yValues.remove(index);
        notifyChanged();
    }

    @Override
    public double getYMinAt(int index) {
        return toDouble(yValues.get(index));
    }

    @Override
    public double getYMaxAt(int index) {
        return toDouble(yValues.get(index));
    }
}

// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): common range logic over values convertible to double.
package com.ixvevio.data.model;

import com.ixvevio.core.utility.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class RangeBase<T extends Comparable<T>> implements IRange<T> {
    private T min;
    private T max;
    private final List<Runnable> observers = new ArrayList<>();

    protected RangeBase(T min, T max) {
        this.min = min;
        this.max = max;
    }

    protected abstract double toDouble(T value);

    protected abstract T fromDouble(double value);

    @Override
    public abstract RangeBase<T> clone();

    @Override
    public T getMin() {
        return min;
    }

    @Override
    public T getMax() {
        return max;
    }

    @Override
    public void setMin(T min) {
        if (!equalsValue(this.min, min)) {
            this.min = min;
            notifyObservers();
        }
    }

    @Override
    public void setMax(T max) {
        if (!equalsValue(this.max, max)) {
            this.max = max;
            notifyObservers();
        }
    }

    @Override
    public void setMinMax(T min, T max) {
        if (!equalsValue(this.min, min) || !equalsValue(this.max, max)) {
            this.min = min;
            this.max = max;
            notifyObservers();
        }
    }

    @Override
    public void setMinMaxDouble(double min, double max) {
        setMinMax(fromDouble(min), fromDouble(max));
    }

    @Override
    public double getMinAsDouble() {
        return min == null ? Double.NaN : toDouble(min);
    }

    @Override
    public double getMaxAsDouble() {
        return max == null ? Double.NaN : toDouble(max);
    }

    @Override
    public T getDiff() {
        return fromDouble(getMaxAsDouble() - getMinAsDouble());
    }

    @Override
    public boolean getIsDefined() {
        return min != null && max != null && DoubleUtil.isRealNumber(getMinAsDouble()) && DoubleUtil.isRealNumber(getMaxAsDouble());
    }

    @Override
    public boolean getIsMinMaxValid() {
        return getIsDefined() && getMinAsDouble() <= getMaxAsDouble();
    }

    @Override
    public boolean getIsZero() {
        return getIsDefined() && getMaxAsDouble() - getMinAsDouble() == 0;
    }

    @Override
    public void addRangeChangeObserver(Runnable observer) {
        observers.add(observer);
    }

    @Override
    public void removeRangeChangeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void notifyObservers() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    private static boolean equalsValue(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Grows the range by the given fractions of its size below and above.
     */
    public void growBy(double minFraction, double maxFraction) {
        double lo = getMinAsDouble();
        double hi = getMaxAsDouble();
        double diff = hi - lo;
        if (diff == 0) {
            diff = Math.abs(hi) == 0 ? 1 : Math.abs(hi) * 0.01;
        }
        setMinMaxDouble(lo - diff * minFraction, hi + diff * maxFraction);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{min=" + min + ", max=" + max + "}";
    }
}

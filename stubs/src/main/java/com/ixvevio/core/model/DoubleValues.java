// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a growable array of double values.
package com.ixvevio.core.model;

import java.util.Arrays;

public class DoubleValues {
    private double[] items;
    private int size;

    public DoubleValues() {
        this(16);
    }

    public DoubleValues(int capacity) {
        items = new double[Math.max(1, capacity)];
    }

    public DoubleValues(double[] values) {
        items = Arrays.copyOf(values, Math.max(1, values.length));
        size = values.length;
    }

    private void ensure(int capacity) {
        if (capacity > items.length) {
            items = Arrays.copyOf(items, Math.max(capacity, items.length * 2));
        }
    }

    public void add(double value) {
        ensure(size + 1);
        items[size++] = value;
    }

    public void add(int index, double value) {
        ensure(size + 1);
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    public void add(double[] values) {
        ensure(size + values.length);
        System.arraycopy(values, 0, items, size, values.length);
        size += values.length;
    }

    public double get(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index=" + index + " size=" + size);
        return items[index];
    }

    public void set(int index, double value) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index=" + index + " size=" + size);
        items[index] = value;
    }

    public void remove(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index=" + index + " size=" + size);
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        size--;
    }

    public int size() {
        return size;
    }

    public void setSize(int newSize) {
        ensure(newSize);
        size = newSize;
    }

    public void clear() {
        size = 0;
    }

    public double[] getItemsArray() {
        return items;
    }

    public double[] toArray() {
        return Arrays.copyOf(items, size);
    }
}

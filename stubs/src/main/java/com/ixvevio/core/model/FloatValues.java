// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a growable array of float values.
package com.ixvevio.core.model;

import java.util.Arrays;

public class FloatValues {
    private float[] items;
    private int size;

    public FloatValues() {
        this(16);
    }

    public FloatValues(int capacity) {
        items = new float[Math.max(1, capacity)];
    }

    public FloatValues(float[] values) {
        items = Arrays.copyOf(values, Math.max(1, values.length));
        size = values.length;
    }

    private void ensure(int capacity) {
        if (capacity > items.length) {
            items = Arrays.copyOf(items, Math.max(capacity, items.length * 2));
        }
    }

    public void add(float value) {
        ensure(size + 1);
        items[size++] = value;
    }

    public void add(int index, float value) {
        ensure(size + 1);
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    public void add(float[] values) {
        ensure(size + values.length);
        System.arraycopy(values, 0, items, size, values.length);
        size += values.length;
    }

    public float get(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index=" + index + " size=" + size);
        return items[index];
    }

    public void set(int index, float value) {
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

    public float[] getItemsArray() {
        return items;
    }

    public float[] toArray() {
        return Arrays.copyOf(items, size);
    }
}

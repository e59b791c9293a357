// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a list that reports every item added or removed.
package com.ixvevio.core.framework;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ObservableCollection<T> extends AbstractList<T> {
    public interface Listener<T> {
        void onAdded(T item);

        void onRemoved(T item);
    }

    private final List<T> items = new ArrayList<>();
    private Listener<T> listener;

    public ObservableCollection() {
    }

    public ObservableCollection(Listener<T> listener) {
        this.listener = listener;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, T element) {
        items.add(index, element);
        modCount++;
        if (listener != null) listener.onAdded(element);
    }

    @Override
    public T set(int index, T element) {
        T old = items.set(index, element);
        if (listener != null) {
            if (old != null) listener.onRemoved(old);
            listener.onAdded(element);
        }
        return old;
    }

    @Override
    public T remove(int index) {
        T old = items.remove(index);
        modCount++;
        if (listener != null && old != null) listener.onRemoved(old);
        return old;
    }
}

// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a value set weakly (by a theme) or strongly (by code); a strong value is not replaced by a weak one.
package com.ixvevio.core.framework;

public class SmartProperty<T> {
    public interface OnChanged<T> {
        void onChanged(T oldValue, T newValue);
    }

    private T value;
    private boolean strong;
    private final OnChanged<T> listener;

    public SmartProperty(OnChanged<T> listener) {
        this.listener = listener;
    }

    public SmartProperty(OnChanged<T> listener, T initial) {
        this.listener = listener;
        this.value = initial;
    }

    public T getValue() {
        return value;
    }

    public void setWeakValue(T newValue) {
        if (!strong) set(newValue);
    }

    public void setStrongValue(T newValue) {
        strong = true;
        set(newValue);
    }

    public boolean hasStrongValue() {
        return strong;
    }

    private void set(T newValue) {
        T old = value;
        value = newValue;
        if (listener != null && old != newValue) listener.onChanged(old, newValue);
    }
}

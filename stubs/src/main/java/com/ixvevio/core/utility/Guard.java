// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): argument checks.
package com.ixvevio.core.utility;

public final class Guard {
    private Guard() {
    }

    public static <T> T notNull(T value, String name) {
        if (value == null) throw new IllegalArgumentException(name + " must not be null");
        return value;
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    public static <T> T instanceOfAndNotNull(Object value, Class<T> type) {
        if (value == null) throw new IllegalArgumentException("value must not be null");
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException(value.getClass().getName() + " is not an instance of " + type.getName());
        }
        return type.cast(value);
    }
}

// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): converts chart values (Number, Date) to double and back.
package com.ixvevio.core.utility;

import java.util.Date;

public final class ComparableUtil {
    private ComparableUtil() {
    }

    public static double toDouble(Comparable value) {
        if (value == null) return Double.NaN;
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof CharSequence) return Double.parseDouble(value.toString());
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to double");
    }

    public static Date toDate(Comparable value) {
        if (value == null) return null;
        if (value instanceof Date) return (Date) value;
        if (value instanceof Number) return new Date(((Number) value).longValue());
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to Date");
    }

    public static Date toDate(double value) {
        return new Date((long) value);
    }

    /**
     * Turns a double back into the type of the given class: Date, Double, Float, Integer, Long, Short, Byte.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Comparable> T fromDouble(double value, Class<T> type) {
        if (type == Date.class) return (T) new Date((long) value);
        if (type == Double.class) return (T) Double.valueOf(value);
        if (type == Float.class) return (T) Float.valueOf((float) value);
        if (type == Integer.class) return (T) Integer.valueOf((int) value);
        if (type == Long.class) return (T) Long.valueOf((long) value);
        if (type == Short.class) return (T) Short.valueOf((short) value);
        if (type == Byte.class) return (T) Byte.valueOf((byte) value);
        throw new IllegalArgumentException("Unsupported type " + type.getName());
    }
}

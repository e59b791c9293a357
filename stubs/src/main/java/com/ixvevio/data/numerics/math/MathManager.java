// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): picks the IMath for a value class.
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

import java.util.Date;

public final class MathManager {
    private MathManager() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Comparable<T>> IMath<T> getMath(final Class<T> type) {
        return new IMath<T>() {
            @Override
            public double toDouble(T value) {
                return ComparableUtil.toDouble(value);
            }

            @Override
            public T fromDouble(double value) {
                return (T) ComparableUtil.fromDouble(value, (Class) type);
            }

            @Override
            public T getMinValue() {
                if (type == Date.class) return (T) new Date(Long.MIN_VALUE);
                return fromDouble(-Double.MAX_VALUE);
            }

            @Override
            public T getMaxValue() {
                if (type == Date.class) return (T) new Date(Long.MAX_VALUE);
                return fromDouble(Double.MAX_VALUE);
            }
        };
    }
}

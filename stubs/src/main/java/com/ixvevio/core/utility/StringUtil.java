// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): string helpers.
package com.ixvevio.core.utility;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}

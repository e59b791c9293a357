// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): list helpers.
package com.ixvevio.core.utility;

import java.util.Collection;

public final class ListUtil {
    private ListUtil() {
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}

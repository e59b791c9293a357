/*
 * Tells whether Build.MANUFACTURER names Meizu, ignoring letter case.
 */
package com.evretra.commonlib.utils;

import android.os.Build;

public final class ManufacturerInfoUtils {
    private ManufacturerInfoUtils() {
    }

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

/*
 * Checks the active network through the context's ConnectivityManager. A missing service or no
 * active network counts as not connected.
 */
package com.evretra.commonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetWorkUtil {
    private NetWorkUtil() {
    }

    /** True when the active network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

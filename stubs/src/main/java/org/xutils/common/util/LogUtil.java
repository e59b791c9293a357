// Stand-in for xUtils3 (org.xutils): logcat helpers.
package org.xutils.common.util;

import android.util.Log;

public final class LogUtil {
    /**
     * Fixed tag, always logged; xUtils3 logs only when debugging, tagged by caller.
     */
    private static final String TAG = "xUtils";

    private LogUtil() {
    }

    public static void d(String content) {
        Log.d(TAG, String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(TAG, String.valueOf(content));
    }

    public static void w(String content) {
        Log.w(TAG, String.valueOf(content));
    }

    public static void w(String content, Throwable tr) {
        Log.w(TAG, String.valueOf(content), tr);
    }

    public static void e(String content) {
        Log.e(TAG, String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        Log.e(TAG, String.valueOf(content), tr);
    }
}

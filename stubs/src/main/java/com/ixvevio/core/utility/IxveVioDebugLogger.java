// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): logs chart errors to logcat.
package com.ixvevio.core.utility;

import android.util.Log;

public final class IxveVioDebugLogger {
    private static final IxveVioDebugLogger INSTANCE = new IxveVioDebugLogger();
    private boolean debugLogEnabled;

    public static IxveVioDebugLogger instance() {
        return INSTANCE;
    }

    public void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }

    public void writeLine(String tag, String message) {
        if (debugLogEnabled) Log.d(tag, message);
    }

    public void handleException(Throwable e) {
        Log.e("IxveVio", "chart error", e);
    }
}

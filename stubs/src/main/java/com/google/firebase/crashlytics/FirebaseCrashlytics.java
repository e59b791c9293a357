// Stand-in for Firebase:  keeps keys, user id and logs in memory and writes them to logcat; there is no crash reporting back-end.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId;
    private boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized String getUserId() {
        return userId;
    }

    private synchronized void put(String key, Object value) {
        customKeys.put(key, String.valueOf(value));
    }

    public void setCustomKey(String key, String value) {
        put(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        put(key, value);
    }

    public void setCustomKey(String key, int value) {
        put(key, value);
    }

    public void setCustomKey(String key, long value) {
        put(key, value);
    }

    public void setCustomKey(String key, float value) {
        put(key, value);
    }

    public void setCustomKey(String key, double value) {
        put(key, value);
    }

    public synchronized Map<String, String> getCustomKeys() {
        return new LinkedHashMap<>(customKeys);
    }

    public void log(String message) {
        if (collectionEnabled) Log.i(TAG, message);
    }

    /**
     * Non-fatals are only written to logcat in this stub, unlike Firebase Crashlytics, which
     * stores them so they can be sent with a report.
     */
    public void recordException(Throwable throwable) {
        if (collectionEnabled) Log.w(TAG, "non-fatal (user " + userId + ", keys " + getCustomKeys() + ")", throwable);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * A null value simply turns collection on in this stub, unlike Firebase, where null clears the
     * override so the manifest or default setting applies.
     */
    public void setCrashlyticsCollectionEnabled(Boolean enabled) {
        collectionEnabled = enabled == null || enabled;
    }
}

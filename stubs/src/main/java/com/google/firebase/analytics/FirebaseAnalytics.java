// Stand-in for Firebase:  (Analytics) records events to logcat only; there is no analytics back-end.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private boolean collectionEnabled = true;
    private String userId;

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";

        private Event() {
        }
    }

    public static final class Param {
        public static final String METHOD = "method";

        private Param() {
        }
    }

    /**
     * The context argument is ignored in this stub, unlike Firebase, which uses it to set up the
     * analytics instance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Events only go to logcat here, unlike Firebase Analytics, which queues them for upload.
     */
    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) Log.d("FirebaseAnalytics", name + " " + params + " user=" + userId);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled) Log.d("FirebaseAnalytics", "user property " + name + "=" + value);
    }
}

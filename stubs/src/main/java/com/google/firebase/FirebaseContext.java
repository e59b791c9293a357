// Stand-in for Firebase:  finds the running application for the stand-ins that have no Context passed in.
package com.google.firebase;

import android.content.Context;

public final class FirebaseContext {
    private static Context context;

    private FirebaseContext() {
    }

    public static synchronized void set(Context context) {
        FirebaseContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Context get() {
        if (context == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                context = (Context) activityThread.getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // No application yet.
            }
        }
        return context;
    }
}

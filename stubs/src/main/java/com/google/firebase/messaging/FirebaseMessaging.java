// Stand-in for Firebase:  gives out a locally made registration token (kept in preferences); nothing is registered or delivered.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseContext;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static FirebaseMessaging instance;

    private final Context context;
    private boolean autoInitEnabled = true;
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging(FirebaseContext.get());
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public synchronized Task<String> getToken() {
        if (context == null) return Tasks.forException(new IllegalStateException("No application context"));
        String token = prefs().getString("token", null);
        if (token == null) {
            // The token is a random value made on the device and registered nowhere, unlike
            // Firebase Messaging, which gets its token from the messaging back-end.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}

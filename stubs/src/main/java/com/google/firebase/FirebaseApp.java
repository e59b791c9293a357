// Stand-in for Firebase:  app initialisation only records the Context; there is no Firebase project behind it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        FirebaseContext.set(context);
        if (instance == null) instance = new FirebaseApp(FirebaseContext.get());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            Context context = FirebaseContext.get();
            if (context == null) throw new IllegalStateException("FirebaseApp is not initialized");
            instance = new FirebaseApp(context);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}

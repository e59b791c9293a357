// Stand-in for Firebase:  hands a messaging intent to the app's FirebaseMessagingService.
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FcmBroadcastProcessor {
    private final Context context;

    public FcmBroadcastProcessor(Context context) {
        this.context = context;
    }

    /**
     * Starts the service for the intent; the task holds -1 when no service took it.
     */
    public Task<Integer> process(Intent intent) {
        Intent service = new Intent(intent).setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        ComponentName started = context.startService(service);
        return Tasks.forResult(started == null ? -1 : 0);
    }
}

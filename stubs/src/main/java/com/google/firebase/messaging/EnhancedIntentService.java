// Stand-in for Firebase:  a Service that handles each started intent on a background thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class EnhancedIntentService extends Service {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected abstract void handleIntent(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.getTask().addOnCompleteListener(Runnable::run, task -> stopSelf(startId));
        executor.execute(() -> a(this, intent, done));
        return START_NOT_STICKY;
    }

    /** The work of one started intent: the service handles it, then the task completes. */
    public static void a(EnhancedIntentService service, Intent intent, TaskCompletionSource<?> done) {
        try {
            if (intent != null) service.handleIntent(intent);
        } finally {
            done.setResult(null);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}

// Stand-in for Firebase:  (Crashlytics) waits for a task, even on the main thread.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Utils {
    private static final Executor DIRECT = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private Utils() {
    }

    public static <T> T awaitEvenIfOnMainThread(Task<T> task) throws InterruptedException, TimeoutException {
        final CountDownLatch latch = new CountDownLatch(1);
        task.addOnCompleteListener(DIRECT, new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> completed) {
                latch.countDown();
            }
        });
        if (!latch.await(4, TimeUnit.SECONDS)) throw new TimeoutException();
        if (task.isSuccessful()) return task.getResult();
        if (task.isCanceled()) throw new java.util.concurrent.CancellationException("Task is already canceled");
        throw new IllegalStateException(task.getException());
    }
}

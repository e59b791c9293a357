// Stand-in for xUtils3 (org.xutils): main-thread posts through a Handler, background runs on a thread pool.
package org.xutils.common.task;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.TaskController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskControllerImpl implements TaskController {
    private static final TaskControllerImpl INSTANCE = new TaskControllerImpl();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Background runs go to a cached thread pool here, where xUtils uses its own priority
     * executor.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskControllerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void autoPost(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else handler.post(runnable);
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void run(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}

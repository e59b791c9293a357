// Stand-in for xUtils3 (org.xutils): runs work on the main thread or in the background.
package org.xutils.common;

public interface TaskController {
    void autoPost(Runnable runnable);

    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    void run(Runnable runnable);

    void removeCallbacks(Runnable runnable);
}

/*
 * Sets up WebView for the current process, then warms up its engine once the calling thread's
 * Looper goes idle. run first gives a secondary process its own WebView data directory suffix
 * where needed, then adds an idle handler. That handler asks the WebView provider, by reflection,
 * to start its engine with true, logs how long this took, and removes itself. Failures in either
 * stage are caught and logged, never rethrown.
 */
package com.galvenia.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;

import com.evretra.bls.news.flashlist.view.AopCallDispatcher;

import java.lang.reflect.Method;

public final class ChromiumPreloader implements Runnable {

    public final Application application;

    public ChromiumPreloader(Application application) {
        this.application = application;
    }

    @Override
    public final void run() {
        Context context = application;
        try {
            // setDataDirectorySuffix exists from API 28 and must come before WebView loads, so it
            // runs here, ahead of the posts that build a WebView. It only applies where the process
            // name differs from the package name, which keeps each secondary process's WebView data
            // directory separate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                String packageName = context.getPackageName();
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
            // Looper.myQueue needs the calling thread to have a Looper, and the idle handler later
            // runs on this same thread.
            MessageQueue q = Looper.myQueue();
            q.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public final boolean queueIdle() {
                    try {
                        long time = SystemClock.uptimeMillis();
                        // Warm up the WebView provider's chromium engine through reflection
                        Class<?> clz = Class.forName("android.webkit.WebViewFactory");
                        Object obj = AopCallDispatcher.invokeGetProvider(clz);

                        Class<?> clz2 = obj.getClass();
                        // Candidates are tried in order: a method named h, then startYourEngines,
                        // each taking one boolean, and last any public method with a single
                        // boolean parameter.
                        Method m = AopCallDispatcher.findMethod(clz2, "h", new Class[]{boolean.class});
                        if (m == null) {
                            m = AopCallDispatcher.findMethod(clz2, "startYourEngines", new Class[]{boolean.class});
                        }
                        if (m == null) {
                            // getMethods returns public methods, inherited ones included, in no
                            // particular order, so this fallback takes whichever one-boolean
                            // method comes first.
                            for (Method method: clz2.getMethods()) {
                                Class<?>[] family = method.getParameterTypes();
                                if (family.length == 1 && family[0] == boolean.class) {
                                    m = method;
                                    break;
                                }
                            }
                        }
                        if (m != null) {
                            m.setAccessible(true);
                            m.invoke(obj, true);
                        }

                        // The logged time covers only the provider lookup, the method search and
                        // the call, not the wait for idle.
                        Log.i(TAG, "Start chromium engine complete: " + (SystemClock.uptimeMillis() - time) + " ms");
                    } catch (Throwable itself) {
                        // This also catches a null provider, which fails at getClass.
                        Log.e(TAG, "Start chromium engine error", itself);
                    }
                    // Returning false removes the handler, so the warm-up runs at most once per
                    // call to run.
                    return false;
                }
            });
        } catch (Throwable itself) {
            Log.e(TAG, "Oops!", itself);
        }
    }

    private static final String TAG = "PreloadingEngines";
}

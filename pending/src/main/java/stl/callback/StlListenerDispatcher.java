package stl.callback;

import android.util.Log;

import app.news.NewsUtils;

import app.thread.ThreadUtils;

import ct4.common.helper.StlAnyListener;

/**
 * Keeps the last STL callback and forwards it to the listener on the main thread.
 **/
public final class StlListenerDispatcher implements StlListener {
    public int code;
    public int extra;
    public String message;

    public StlListenerDispatcher() {
    }

    @Override
    public final void onStlCallback(int code, int extra, String message) {
        // The posted runnable reads these fields, not the arguments. If several callbacks arrive
        // before it runs, each delivery sees the most recent values.
        this.code = code;
        this.extra = extra;
        this.message = message;
        String STL_TAG = "STL";
        String logMessage = STL_TAG + " callback code:" + code + " msg:" + message;
        if (NewsUtils.logEnabled) {
            Log.i("STL", logMessage);
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // The listener is read on the main thread when the runnable runs. If it is unset,
                // the callback is logged as an error and dropped.
                StlAnyListener currentListener = StlListenerDispatcher.this.listener;
                if (currentListener == null) {
                    NewsUtils.logError("STL", "STLAnyListener is null,please set up");
                    return;
                }
                int lastCode = StlListenerDispatcher.this.code;
                int lastExtra = StlListenerDispatcher.this.extra;
                String lastMessage = StlListenerDispatcher.this.message;
                currentListener.onStlCallback(lastCode, lastExtra, lastMessage);
            }
        });
    }

    /**
     * 监听器
     */
    public StlAnyListener listener;
}

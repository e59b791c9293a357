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
    public final void onStlCallback(final int code, final int extra, final String message) {
        // These fields keep the most recent values; the posted runnable delivers the arguments
        // of this call, so each callback is forwarded with its own values.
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
                int lastCode = code;
                int lastExtra = extra;
                String lastMessage = message;
                currentListener.onStlCallback(lastCode, lastExtra, lastMessage);
            }
        });
    }

    /**
     * 监听器
     */
    public StlAnyListener listener;
}

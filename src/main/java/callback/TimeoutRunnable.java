package callback;

import com.galvenia.common.xutils.http.HttpRequestParam;

import listener.ChartHolder;

import org.xutils.common.Callback;

/**
 * Runs when a request's timeout has passed: a request still running is cancelled, which its
 * ResponseCallback reports as code 2; a request that was never sent (no cancelable) is reported
 * as code 2 here. A request that has already finished is left alone.
 */
public final class TimeoutRunnable implements Runnable {

    private final HttpRequestParam param;
    private final Callback.Cancelable cancelable;
    private final ChartHolder<String> requestCallback;

    public TimeoutRunnable(HttpRequestParam param, Callback.Cancelable cancelable, ChartHolder<String> requestCallback) {
        this.param = param;
        this.cancelable = cancelable;
        this.requestCallback = requestCallback;
    }

    @Override
    public void run() {
        if (cancelable == null) {
            requestCallback.onError(2, "timeout " + param.getTimeout() + "ms: " + param.getUrl());
            return;
        }
        if (!cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }
}

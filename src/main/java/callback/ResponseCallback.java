package callback;

import android.text.TextUtils;

import com.evretra.bls.news.flashmain.AppActionTask;
import com.evretra.commonlib.net.CallBack;
import com.evretra.commonlib.net.ReturnModel;
import com.galvenia.common.xutils.http.HttpRequestParam;

import java.net.SocketException;

import app.thread.ThreadUtils;
import json.JsonHelper;
import listener.ChartHolder;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Two uses. Built with a request callback, it hands an xUtils response on to it: the body on
 * success, code 4 for a socket or HTTP failure and 1 for any other failure, code 2 when the
 * request was cancelled (HttpUtils' timeout cancels it), and onCompleted at the end. Built with
 * kind 1, it answers the app action request: a successful answer whose "action" is 1 closes the
 * app. Kind 2 is for reports whose answer is not used (the ad click statistics).
 */
public final class ResponseCallback implements Callback.CommonCallback<String>, CallBack {

    private final int kind;
    private final ChartHolder<String> requestCallback;
    private final HttpRequestParam param;

    public ResponseCallback(ChartHolder<String> requestCallback, HttpRequestParam param) {
        this.kind = 0;
        this.requestCallback = requestCallback;
        this.param = param;
    }

    public ResponseCallback(int kind) {
        this.kind = kind;
        this.requestCallback = null;
        this.param = null;
    }

    // xUtils callbacks (kind 0)

    @Override
    public void onSuccess(String result) {
        if (requestCallback != null) requestCallback.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (requestCallback == null) return;
        int code = (ex instanceof SocketException || ex instanceof HttpException) ? 4 : 1;
        requestCallback.onError(code, ex.getMessage());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        if (requestCallback != null) requestCallback.onError(2, cex.getMessage());
    }

    @Override
    public void onFinished() {
        if (requestCallback != null) requestCallback.onCompleted();
    }

    // App request callbacks (kind 1)

    @Override
    public void onSuccess(ReturnModel returnModel) {
        if (kind != 1 || returnModel == null || !returnModel.isSuccess()) return;
        String action = JsonHelper.INSTANCE.getValuefromJson(returnModel.getBodyMessage(), "action");
        if (TextUtils.equals(action, "1")) {
            ThreadUtils.post(new AppActionTask(1));
        }
    }

    @Override
    public void onError(boolean isServerError, int errCode, String strErrMsg) {
        // A failed action request leaves the app as it is.
    }
}

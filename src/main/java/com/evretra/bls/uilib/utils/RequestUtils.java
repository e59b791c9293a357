package com.evretra.bls.uilib.utils;

import com.evretra.commonlib.net.CallBack;
import com.evretra.commonlib.net.HttpUtils;
import com.galvenia.common.xutils.http.HttpRequestParam;

/**
 * Entry for the bls modules' server calls: hands the request to HttpUtils. The second argument is
 * accepted for the callers' form and not used.
 */
public final class RequestUtils {
    private RequestUtils() {
    }

    public static void request(HttpRequestParam param, Object tag, CallBack callBack) {
        HttpUtils.httpRequest(param, callBack);
    }

    public static void send(HttpRequestParam param, Object tag, CallBack callBack) {
        request(param, tag, callBack);
    }

    public static void post(HttpRequestParam param, Object tag, CallBack callBack) {
        request(param, tag, callBack);
    }

    public static void sendRequest(HttpRequestParam param, Object tag, CallBack callBack) {
        request(param, tag, callBack);
    }
}

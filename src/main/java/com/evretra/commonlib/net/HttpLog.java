/*
 * Formats HTTP request and response traffic into text blocks and writes them to Logger under the
 * HttpLog tag. Every line of a block starts with a prefix such as "[7 request]--> " or "[7
 * response]<-- ", so the id that HttpUtils passes in pairs a request with its reply. The
 * HttpRequestParam overload turns the numeric method into an xUtils HttpMethod through getMethod,
 * stores it on the params, then hands off to the RequestParams overload, which builds the whole
 * block and logs it once.
 */
package com.evretra.commonlib.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvenia.common.xutils.http.HttpRequestParam;

import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import logging.Logger;

public class HttpLog {

    private static final String TAG = "HttpLog";

    /**
     * The translated method is written onto the RequestParams held by param, so that object keeps
     * it afterwards; a code outside 1 to 6 passes null to setMethod.
     */
    public static void printRequest(int i2, @NonNull HttpRequestParam param) {
        RequestParams requestParams = param.getRequestParams();
        HttpMethod method = getMethod(param.getRequestMethod());
        requestParams.setMethod(method);
        printRequest(i2, requestParams);

    }

    /**
     * Passes a cost of -1, which the success branch prints as "-1ms" and the error branch leaves
     * out because it prints only positive costs.
     */
    public static void printResponse(boolean success, int i2, String url, String msg) {
        printResponse(success, i2, url, msg, -1);
    }

    public static void printResponse(boolean success, int i2, String url, String msg, long cost) {
        StringBuilder prefix2 = new StringBuilder("[").append(i2).append(" response]<-- ");
        StringBuilder log = new StringBuilder();
        if (success) {
            // The success line always carries the fixed text "200 OK"; e.g. id 7 and cost 120 give
            // "[7 response]<-- 120ms 200 OK " followed by the url.
            log.append(prefix2).append(cost).append("ms 200 OK ")
                    .append(url).append("\n")
                    .append(prefix2)
                    .append("body ").append(msg).append("\n\n");
        } else {
            log.append(prefix2);
            if (cost > 0) log.append(cost).append("ms ");
            log.append("Error ").append(url).append("\n").append(prefix2);
            log.append("message ").append(msg).append("\n\n");
        }
        Logger.log(TAG, log.toString());
    }

    /**
     * 将 HttpRequestParam 的请求方式编号转换为 xUtils 的 HttpMethod
     */
    @Nullable
    private static HttpMethod getMethod(int requestMethod) {
        // Codes 1 to 6 map to POST, GET, PUT, DELETE, HEAD and OPTIONS in that order; any other
        // number leaves the result null.
        HttpMethod method = null;
        switch (requestMethod) {

            case 1:
                method = HttpMethod.POST;
                break;
            case 2:
                method = HttpMethod.GET;
                break;
            case 3:
                method = HttpMethod.PUT;
                break;
            case 4:
                method = HttpMethod.DELETE;
                break;
            case 5:
                method = HttpMethod.HEAD;
                break;
            case 6:
                method = HttpMethod.OPTIONS;
                break;
        }
        return method;
    }

    public static void printRequest(int i2, @NonNull RequestParams params) {

        StringBuilder prefix2 = new StringBuilder("[").append(i2).append(" request]--> ");
        StringBuilder log = new StringBuilder();
        log.append(prefix2).append(params.getMethod()).append("  ").append(params.getUri()).append("\n");

        if (null != params.getHeaders()) {
            log.append(prefix2).append("Headers ").append(params.getHeaders()).append("\n");
        }

        if (null != params.getQueryStringParams()) {
            log.append(prefix2).append("Query ").append(params.getQueryStringParams().toString()).append("\n");
        }

        List<KeyValue> lsit = params.getBodyParams();
        if (null != lsit) {
            log.append(prefix2).append("body ").append(lsit).append("\n");
            // Each body pair is also logged on its own here, so those entries appear before the
            // assembled block, which is logged only at the end.
            for (KeyValue value : lsit) {
                Logger.log(TAG, value.toString());
            }
        }
        if (params.getBodyContent() != null) {
            log.append(prefix2).append("BodyContent ").append(params.getBodyContent()).append("\n");
        }
        log.append(prefix2).append("END ").append(params.getMethod()).append("\n\n");
        Logger.log(TAG, log.toString());
    }
}

package com.galvenia.common.xutils.http;

import org.xutils.http.RequestParams;

/**
 * One request of the bls modules: its URL, method code (1 POST, 2 GET, 3 PUT, 4 DELETE), query
 * and JSON body, held in the xUtils {@link RequestParams} that HttpUtils sends.
 */
public class HttpRequestParam {
    private final String url;
    private final int requestMethod;
    private final RequestParams requestParams;
    /** Timeout in milliseconds; 0 leaves the client's own timeout. */
    private long timeout;
    /** Sent on the calling thread instead of asynchronously. */
    private boolean syncMsg;

    public HttpRequestParam(String url, int requestMethod) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.requestParams = new RequestParams(url);
    }

    public String getUrl() {
        return url;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public HttpRequestParam addQuery(String key, String value) {
        requestParams.addQueryStringParameter(key, value);
        return this;
    }

    /**
     * Sends {@code json} as the request body, as JSON.
     */
    public HttpRequestParam addBody(String json) {
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(json);
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isSyncMsg() {
        return syncMsg;
    }
}

// Stand-in for xUtils3 (org.xutils): a request: url, method, headers, query and body parameters, timeouts.
package org.xutils.http;

import org.xutils.common.util.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    public static final class Header extends KeyValue {
        public final boolean setHeader;

        public Header(String key, String value, boolean setHeader) {
            super(key, value);
            this.setHeader = setHeader;
        }
    }

    /**
     * A body part that is a file or bytes, with its content type and file name.
     */
    public static final class BodyItem {
        public final Object value;
        public final String contentType;
        public final String fileName;

        BodyItem(Object value, String contentType, String fileName) {
            this.value = value;
            this.contentType = contentType;
            this.fileName = fileName;
        }

        @Override
        public String toString() {
            return value instanceof File ? ((File) value).getPath() : String.valueOf(value);
        }
    }

    private String uri;
    private HttpMethod method;
    private final List<Header> headers = new ArrayList<>();
    private final List<KeyValue> queryStringParams = new ArrayList<>();
    private final List<KeyValue> bodyParams = new ArrayList<>();
    private String bodyContent;
    private String bodyContentType;
    private boolean asJsonContent;
    private boolean multipart;
    private String charset = "UTF-8";
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private int maxRetryCount = 2;
    private String saveFilePath;
    private boolean autoResume = true;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.add(new Header(name, value, false));
    }

    public void setHeader(String name, String value) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).key.equalsIgnoreCase(name)) headers.remove(i);
        }
        headers.add(new Header(name, value, true));
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public void addQueryStringParameter(String name, Object value) {
        queryStringParams.add(new KeyValue(name, value));
    }

    public List<KeyValue> getQueryStringParams() {
        return queryStringParams;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new KeyValue(name, value));
    }

    public void addBodyParameter(String name, File file) {
        addBodyParameter(name, file, null, null);
    }

    public void addBodyParameter(String name, Object value, String contentType) {
        addBodyParameter(name, value, contentType, null);
    }

    public void addBodyParameter(String name, Object value, String contentType, String fileName) {
        if (value instanceof File || value instanceof byte[] || contentType != null || fileName != null) {
            bodyParams.add(new KeyValue(name, new BodyItem(value, contentType, fileName)));
        } else {
            bodyParams.add(new KeyValue(name, value));
        }
    }

    public List<KeyValue> getBodyParams() {
        return bodyParams;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setBodyContent(String content) {
        this.bodyContent = content;
    }

    public String getBodyContentType() {
        return bodyContentType;
    }

    public void setBodyContentType(String contentType) {
        this.bodyContentType = contentType;
    }

    public boolean isAsJsonContent() {
        return asJsonContent;
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout > 0) this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout > 0) this.readTimeout = readTimeout;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    /**
     * Only stored here: HttpManagerImpl sends each request once and never reads this count, unlike
     * xUtils3, which retries a failed request up to maxRetryCount times.
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    /**
     * Only stored here: the File branch of HttpManagerImpl.convert always writes the whole body
     * from the start, unlike xUtils3, which can resume a partial download into saveFilePath.
     */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    @Override
    public String toString() {
        return (method == null ? "" : method + " ") + uri + " query=" + queryStringParams + " body=" + bodyParams
                + (bodyContent != null ? " content=" + bodyContent : "");
    }
}

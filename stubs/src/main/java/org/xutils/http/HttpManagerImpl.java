// Stand-in for xUtils3 (org.xutils): hands every request on to OkHttp; callbacks run on the main thread.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.ex.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests go through OkHttp, unlike xUtils3, which sends them with its own request classes over
 * HttpURLConnection and adds retries and caching that this stub does not do.
 */
public final class HttpManagerImpl implements HttpManager {
    private static final HttpManagerImpl INSTANCE = new HttpManagerImpl();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private final OkHttpClient baseClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static HttpManagerImpl getInstance() {
        return INSTANCE;
    }

    private OkHttpClient client(RequestParams params) {
        return baseClient.newBuilder()
                .connectTimeout(params.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(params.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(params.getReadTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    // ---- request building ----

    static Request buildRequest(HttpMethod method, RequestParams params) {
        HttpUrl url = HttpUrl.parse(params.getUri());
        if (url == null) throw new IllegalArgumentException("Bad url: " + params.getUri());
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (KeyValue kv : params.getQueryStringParams()) {
            urlBuilder.addQueryParameter(kv.key, kv.getValueStrOrNull());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (RequestParams.Header header : params.getHeaders()) {
            if (header.setHeader) builder.header(header.key, header.getValueStrOrEmpty());
            else builder.addHeader(header.key, header.getValueStrOrEmpty());
        }
        RequestBody body = HttpMethod.permitsRequestBody(method) ? buildBody(params) : null;
        builder.method(method.toString(), body);
        return builder.build();
    }

    private static RequestBody buildBody(RequestParams params) {
        if (params.getBodyContent() != null) {
            MediaType type = params.getBodyContentType() != null ? MediaType.parse(params.getBodyContentType())
                    : (params.isAsJsonContent() ? JSON : MediaType.parse("text/plain; charset=" + params.getCharset()));
            return RequestBody.create(params.getBodyContent(), type);
        }
        boolean hasFiles = false;
        for (KeyValue kv : params.getBodyParams()) {
            if (kv.value instanceof RequestParams.BodyItem || kv.value instanceof File) hasFiles = true;
        }
        if (params.isMultipart() || hasFiles) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (KeyValue kv : params.getBodyParams()) {
                Object value = kv.value;
                String contentType = null;
                String fileName = null;
                if (value instanceof RequestParams.BodyItem) {
                    RequestParams.BodyItem item = (RequestParams.BodyItem) value;
                    value = item.value;
                    contentType = item.contentType;
                    fileName = item.fileName;
                }
                MediaType type = contentType != null ? MediaType.parse(contentType) : OCTET;
                if (value instanceof File) {
                    File file = (File) value;
                    multipart.addFormDataPart(kv.key, fileName != null ? fileName : file.getName(), RequestBody.create(file, type));
                } else if (value instanceof byte[]) {
                    multipart.addFormDataPart(kv.key, fileName != null ? fileName : kv.key, RequestBody.create((byte[]) value, type));
                } else {
                    multipart.addFormDataPart(kv.key, value == null ? "" : value.toString());
                }
            }
            if (params.getBodyParams().isEmpty()) multipart.addFormDataPart("", "");
            return multipart.build();
        }
        if (params.isAsJsonContent()) {
            JSONObject json = new JSONObject();
            try {
                for (KeyValue kv : params.getBodyParams()) json.put(kv.key, kv.value);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            return RequestBody.create(json.toString(), JSON);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (KeyValue kv : params.getBodyParams()) form.add(kv.key, kv.getValueStrOrEmpty());
        return form.build();
    }

    // ---- result conversion ----

    @SuppressWarnings("unchecked")
    private <T> T convert(Response response, Type type, RequestParams params) throws Exception {
        ResponseBody body = response.body();
        if (body == null) return null;
        if (type == null || type == String.class || type == Object.class) return (T) body.string();
        if (type == byte[].class) return (T) body.bytes();
        if (type == JSONObject.class) return (T) new JSONObject(body.string());
        if (type == JSONArray.class) return (T) new JSONArray(body.string());
        if (type == File.class) {
            File file = new File(params.getSaveFilePath());
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            return (T) file;
        }
        return gson.fromJson(body.string(), type);
    }

    private static Type resultTypeOf(Callback.CommonCallback<?> callback) {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                Type found = callbackArgument(t);
                if (found != null) return found;
            }
            Type found = callbackArgument(c.getGenericSuperclass());
            if (found != null) return found;
        }
        return String.class;
    }

    private static Type callbackArgument(Type type) {
        if (!(type instanceof ParameterizedType)) return null;
        ParameterizedType p = (ParameterizedType) type;
        Type raw = p.getRawType();
        if (raw instanceof Class && Callback.CommonCallback.class.isAssignableFrom((Class<?>) raw)) {
            Type arg = p.getActualTypeArguments()[0];
            return arg instanceof Class || arg instanceof ParameterizedType ? arg : String.class;
        }
        return null;
    }

    private static HttpException httpError(Response response) {
        HttpException error = new HttpException(response.code(), response.message());
        try {
            ResponseBody body = response.body();
            if (body != null) error.setResult(body.string());
        } catch (Exception ignored) {
            // The status alone describes the error.
        }
        return error;
    }

    // ---- async ----

    @Override
    public <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.GET, entity, callback);
    }

    @Override
    public <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.POST, entity, callback);
    }

    @Override
    public <T> Callback.Cancelable request(HttpMethod method, final RequestParams entity, final Callback.CommonCallback<T> callback) {
        final HttpMethod effective = method != null ? method : (entity.getMethod() != null ? entity.getMethod() : HttpMethod.GET);
        entity.setMethod(effective);
        final Type resultType = resultTypeOf(callback);
        final Call call;
        try {
            call = client(entity).newCall(buildRequest(effective, entity));
        } catch (final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e, false);
                    callback.onFinished();
                }
            });
            return new CallCancelable(null);
        }
        final CallCancelable cancelable = new CallCancelable(call);
        // A ProgressCallback gets only onStarted here; onWaiting and onLoading are never called,
        // unlike xUtils3, which reports the waiting state and transfer progress.
        if (callback instanceof Callback.ProgressCallback) ((Callback.ProgressCallback<T>) callback).onStarted();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, final java.io.IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelable.isCancelled()) callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                        else callback.onError(e, false);
                        callback.onFinished();
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                Throwable error = null;
                T result = null;
                try (Response r = response) {
                    if (!r.isSuccessful()) error = httpError(r);
                    else result = convert(r, resultType, entity);
                } catch (Throwable t) {
                    error = t;
                }
                final Throwable finalError = error;
                final T finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelable.isCancelled()) {
                            callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                        } else if (finalError != null) {
                            callback.onError(finalError, false);
                        } else {
                            try {
                                callback.onSuccess(finalResult);
                            } catch (Throwable t) {
                                callback.onError(t, true);
                            }
                        }
                        callback.onFinished();
                    }
                });
            }
        });
        return cancelable;
    }

    private static final class CallCancelable implements Callback.Cancelable {
        private final Call call;
        private volatile boolean cancelled;

        CallCancelable(Call call) {
            this.call = call;
        }

        @Override
        public void cancel() {
            cancelled = true;
            if (call != null) call.cancel();
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    // ---- sync ----

    @Override
    public <T> T getSync(RequestParams entity, Class<T> resultType) throws Throwable {
        return requestSync(HttpMethod.GET, entity, resultType);
    }

    @Override
    public <T> T postSync(RequestParams entity, Class<T> resultType) throws Throwable {
        return requestSync(HttpMethod.POST, entity, resultType);
    }

    @Override
    public <T> T requestSync(HttpMethod method, RequestParams entity, Class<T> resultType) throws Throwable {
        HttpMethod effective = method != null ? method : (entity.getMethod() != null ? entity.getMethod() : HttpMethod.GET);
        entity.setMethod(effective);
        try (Response response = client(entity).newCall(buildRequest(effective, entity)).execute()) {
            if (!response.isSuccessful()) throw httpError(response);
            return convert(response, resultType, entity);
        }
    }
}

/*
 * Sends HTTP calls through xUtils and turns their outcomes into ReturnModel objects or error codes
 * for the CallBack interface. httpRequest is the general path: it tags the call with an id from
 * the shared counter, adds common headers, then runs it synchronously or asynchronously and routes
 * the results through one ChartHolder, which parses the body in a task on ThreadUtils.execute2 and
 * delivers it through ThreadUtils.post2. uploadFile and batchFile build multipart POSTs of local
 * files and use their own xUtils callbacks. Transport errors pick a server or network message
 * through checkIsServerErr, and parsed replies have their sub code rewritten by SubCodeHelper.
 */
package com.evretra.commonlib.net;

import androidx.annotation.NonNull;

import app.support2.NumberFormatter;
import app.thread.ThreadUtils;

import com.evretra.bls.news.mergeCalendarList.view.FetchRunnable;
import com.evretra.bls.uilib.R;
import com.galvenia.common.utils.NetworkUtils;
import com.galvenia.common.xutils.http.HttpRequestParam;

import listener.ChartHolder;

import json.JsonHelper;

import java.io.File;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import http.HttpClientHolder;

import callback.ResponseCallback;
import callback.TimeoutRunnable;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import logging.Logger;

public class HttpUtils {

    /**
     * Shared by httpRequest, uploadFile and batchFile; getAndIncrement gives each call a distinct
     * id starting at 1, which HttpLog puts on every line so a request and its response can be
     * matched.
     */
    private static final AtomicInteger count = new AtomicInteger(1);

    /**
     * 日志打印
     *
     * @param requestCode 请求编码
     * @param param       请求参数
     */
    public static void logRequest(int requestCode, HttpRequestParam param) {
        HttpLog.printRequest(requestCode, param);
    }

    /**
     * 服务器错误
     *
     * @param code code
     */
    public static boolean isServerError(int code) {
        return checkIsServerErr(code);
    }

    /**
     * 批量上传文件
     *
     * @param url
     * @param urls
     */
    public static void batchFile(String url, List<String> urls, CallBack callBack) {
        RequestParams params = new RequestParams(url);
        // The connect timeout grows by 15000 ms per file, e.g. three paths give 45000 ms; an empty
        // list gives 0.
        params.setConnectTimeout(urls.size() * 15000);
        params.setMultipart(true);
        for (String s1 : urls) {
            params.addBodyParameter("file", new File(s1));
        }
        // Same query parameters as uploadFile plus buildCompression=true; every path is sent under
        // the repeated body name "file".
        params.addQueryStringParameter("env", UpLoadFileParam.getEvn());
        params.addQueryStringParameter("keepName", "false");
        params.addQueryStringParameter("productType", "26");
        params.addQueryStringParameter("mediaType", "1");
        params.addQueryStringParameter("buildCompression", "true");
        batchFile(params, callBack);
    }

    public static void handleSubCode(ReturnModel model) {
        dealSubCode(model);
    }

    // 网络可用且错误码不为 2 时视为服务器错误
    private static boolean checkIsServerErr(int i) {
        // Code 2 is never treated as a server error. For any other code the result is true if
        // either NetConnectManager or NetworkUtils reports a connection, e.g. code 4 while online
        // gives true and the caller shows the server text, while offline it gives false and the
        // network text.
        return (NetConnectManager.INSTANCE.isConnected() || NetworkUtils.isNetworkAvailable(x.app())) && i != 2;
    }

    private static void dealSubCode(ReturnModel model) {
        // Replaces the sub code in place with what SubCodeHelper.getNoEnvironmentSubCode derives
        // from it, before the model reaches the caller.
        model.setSubCode(SubCodeHelper.getNoEnvironmentSubCode(model.getSubCode()));
    }

    /**
     * 发送请求
     *
     * @param httpRequestParam 请求参数
     * @param callBack         回调
     */
    public static void httpRequest(@NonNull HttpRequestParam httpRequestParam, CallBack callBack) {
        // The id is taken before any check, so calls rejected early still use up a number.
        final int requestId = count.getAndIncrement();
        if (Logger.fineLogging) {
            ThreadUtils.execute2(new FetchRunnable(requestId, httpRequestParam));
        }
        // While NumberFormatter.ready is set the request is never sent: the caller gets onError
        // with code -1 and the data error text, and no onCompleted follows.
        if (NumberFormatter.ready) {
            if (Logger.fineLogging) {
                HttpLog.printResponse(true, requestId, httpRequestParam.getUrl(), "防火墙拒绝访问", 0L);
            }
            callBack.onError(false, -1, x.app().getString(R.string.commonlib_data_err));
            return;
        }
        // The session headers (Token, DeviceId, ...) go with every bls call, as with the api calls.
        if (httpRequestParam != null) {
            // Each entry from ApiSignInterceptor.buildCommonParams becomes a header on the same
            // RequestParams object that is sent below.
            for (java.util.Map.Entry<String, String> header : app.network2.ApiSignInterceptor.buildCommonParams().entrySet()) {
                httpRequestParam.getRequestParams().setHeader(header.getKey(), header.getValue());
            }
        }
        // The start time is read only when fine logging is on, since it only feeds the cost
        // figures in the response logs.
        final long finalStartTime = Logger.fineLogging ? System.currentTimeMillis() : 0L;
        // 懒加载单例
        if (HttpClientHolder.instance == null) {
            // Checks again under the class lock so that two threads that both saw null do not each
            // create a holder.
            synchronized (HttpClientHolder.class) {
                if (HttpClientHolder.instance == null) {
                    HttpClientHolder.instance = new HttpClientHolder();
                }
            }
        }
        // The sync path, the async ResponseCallback and the TimeoutRunnable all report through
        // this one adapter, so logging, parsing and error wording match for every mode.
        ChartHolder<String> requestCallback = new ChartHolder<String>() {
                    @Override
                    public void onCompleted() {
                        if (callBack != null) {
                            callBack.onCompleted();
                        }
                    }

                    @Override
                    public void onSuccess(final String s) {
                        // The same gate is checked again when a reply arrives, so a body that
                        // comes back after the flag is set is dropped in favour of the data error.
                        if (NumberFormatter.ready) {
                            if (Logger.fineLogging) {
                                HttpLog.printResponse(true, requestId, httpRequestParam.getUrl(), "防火墙拒绝访问", 0L);
                            }
                            callBack.onError(false, -1, x.app().getString(R.string.commonlib_data_err));
                            return;
                        }
                        if (Logger.fineLogging) {
                            final long finalEndTime = System.currentTimeMillis() - finalStartTime;
                            ThreadUtils.execute2(() -> HttpLog.printResponse(true, requestId, httpRequestParam.getUrl(), s, finalEndTime));
                        }
                        // Parsing runs in a task on ThreadUtils.execute2; if Gson throws, the
                        // error is logged and the model stays null.
                        ThreadUtils.execute2(() -> {
                            if (callBack != null) {
                                ReturnModel returnModel = null;
                                try {
                                    returnModel = JsonHelper.Gson2.fromJson(s, ReturnModel.class);
                                } catch (Exception e) {
                                    Logger.logError(e);
                                }
                                // Fallback when Gson yields no object: a model with code 0 whose
                                // bodyMessage is the raw text, e.g. an empty body, for which Gson
                                // returns null, arrives with bodyMessage "".
                                if (returnModel == null) {
                                    returnModel = new ReturnModel();
                                    returnModel.setCode(0);
                                    returnModel.setBodyMessage(s);
                                }
                                handleSubCode(returnModel);
                                final ReturnModel finalReturnModel = returnModel;
                                // Delivery goes through ThreadUtils.post2; if the caller's
                                // onSuccess throws, the caller receives onError(false, -1, data
                                // error text) instead.
                                ThreadUtils.post2(() -> {
                                    try {
                                        callBack.onSuccess(finalReturnModel);
                                    } catch (Exception e) {
                                        if (Logger.fineLogging) {
                                            e.printStackTrace();
                                        }
                                        callBack.onError(false, -1, x.app().getString(R.string.commonlib_data_err));
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (Logger.fineLogging) {
                            long _finalEndTime = System.currentTimeMillis() - finalStartTime;
                            HttpLog.printResponse(false, requestId, httpRequestParam.getUrl(), "错误码：" + i + ",提示语：" + s, _finalEndTime);
                        }
                        if (callBack != null) {
                            // Code 3 comes from the offline checks below and code 1 from a sync
                            // failure; the text the caller sees depends on checkIsServerErr, not
                            // on the code alone.
                            boolean serverError = isServerError(i);
                            String msg = serverError ? x.app().getString(R.string.commonlib_server_err) :
                                    x.app().getString(R.string.commonlib_network_err);
                            callBack.onError(serverError, i, msg);
                        }
                    }
                };
        if (httpRequestParam != null) {
            if (httpRequestParam.isSyncMsg()) {
                // 同步请求
                if (!NetworkUtils.isNetworkAvailable(x.app().getApplicationContext())) {
                    // Synchronous calls end at once with code 3 when no network is available, and
                    // in that case onCompleted is not called.
                    requestCallback.onError(3, "");
                    return;
                }
                RequestParams requestParams = httpRequestParam.getRequestParams();
                try {
                    String result = "";
                    int requestMethod = httpRequestParam.getRequestMethod();
                    // Only POST (1) and GET (2) run synchronously; for other methods result stays
                    // empty, and an empty result skips onSuccess, leaving only onCompleted.
                    if (requestMethod == 1) {
                        result = x.http().postSync(requestParams, String.class);
                    } else if (requestMethod == 2) {
                        result = x.http().getSync(requestParams, String.class);
                    }
                    if (!result.isEmpty()) {
                        requestCallback.onSuccess(result);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any Throwable from the blocking call becomes code 1, with the exception
                    // message as the text that gets logged.
                    requestCallback.onError(1, e.getMessage());
                }
                // Runs after both success and failure on this path.
                requestCallback.onCompleted();
            } else if (NetworkUtils.isNetworkAvailable(x.app().getApplicationContext())) {
                // 异步请求
                RequestParams requestParams = httpRequestParam.getRequestParams();
                // ResponseCallback adapts the xUtils callback to requestCallback; only methods 1
                // to 4 start a request, so for other codes cancelable stays null.
                ResponseCallback responseCallback = new ResponseCallback(requestCallback, httpRequestParam);
                int requestMethod = httpRequestParam.getRequestMethod();
                Callback.Cancelable cancelable = null;
                if (requestMethod == 1) {
                    cancelable = x.http().post(requestParams, responseCallback);
                } else if (requestMethod == 2) {
                    cancelable = x.http().get(requestParams, responseCallback);
                } else if (requestMethod == 3) {
                    cancelable = x.http().request(HttpMethod.PUT, requestParams, responseCallback);
                } else if (requestMethod == 4) {
                    cancelable = x.http().request(HttpMethod.DELETE, requestParams, responseCallback);
                }
                // 超时后由 TimeoutRunnable 处理请求
                if (httpRequestParam.getTimeout() > 0) {
                    // With a positive timeout, a TimeoutRunnable is scheduled on x.task() after
                    // that many milliseconds and is given the cancelable and requestCallback.
                    x.task().postDelayed(new TimeoutRunnable(httpRequestParam, cancelable, requestCallback), httpRequestParam.getTimeout());
                    return;
                }
            } else {
                // Asynchronous calls with no network also report code 3, but unlike the sync
                // branch they do not call onCompleted here.
                requestCallback.onError(3, "");
            }
        }
    }

    /**
     * 文件上传
     *
     * @param url         url
     * @param downloadUrl 返回路径的地址前缀
     * @param urls        文件路径
     * @param callBack    接口回调
     */
    public static void uploadFile(String url, String downloadUrl, List<String> urls, CallBack callBack) {
        RequestParams params = new RequestParams(url);
        // Same per-file timeout as batchFile: 15000 ms times the number of paths.
        params.setConnectTimeout(urls.size() * 15000);
        params.setMultipart(true);
        for (String s1 : urls) {
            params.addBodyParameter("file", new File(s1));
        }
        params.addQueryStringParameter("env", UpLoadFileParam.getEvn());
        params.addQueryStringParameter("keepName", "false");
        params.addQueryStringParameter("productType", "26");
        params.addQueryStringParameter("mediaType", "1");
        uploadFile(downloadUrl, params, callBack);
    }

    private static void uploadFile(final String downloadUrl, final RequestParams params, final CallBack callBack) {
        // With fine logging on, the method is first set to POST on the params so the request log
        // shows it; xUtils post sends POST either way.
        final int requestId = count.getAndIncrement();
        if (Logger.fineLogging) {
            params.setMethod(HttpMethod.POST);
            HttpLog.printRequest(requestId, params);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable throwable, boolean b) {
                int code = 1;
                // Socket and HTTP exceptions map to code 4 and everything else to 1; the
                // throwable's message is only logged, while the caller gets the generic server or
                // network text.
                if (throwable instanceof SocketException || throwable instanceof HttpException) {
                    code = 4;
                }
                String extraMsg = throwable.getMessage();
                if (Logger.fineLogging) {
                    HttpLog.printResponse(false, requestId, params.getUri(), "错误码：" + code + ",提示语：" + extraMsg);
                }
                boolean serverError = isServerError(code);
                String msg = serverError ? x.app().getString(R.string.commonlib_server_err) :
                        x.app().getString(R.string.commonlib_network_err);
                callBack.onError(serverError, code, msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onSuccess(String s) {
                if (Logger.fineLogging) {
                    HttpLog.printResponse(true, requestId, params.getUri(), s);
                }
                ReturnModel returnModel = JsonHelper.Gson2.fromJson(s, ReturnModel.class);
                handleSubCode(returnModel);
                String url = returnModel.getBodyMessage();
                // The returned bodyMessage is joined to downloadUrl with a slash, e.g. prefix
                // "base" and body "a.png" give "base/a.png".
                url = downloadUrl + "/" + url;
                returnModel.setBodyMessage(url);
                callBack.onSuccess(returnModel);
            }

            @Override
            public void onFinished() {
                callBack.onCompleted();
            }
        });
    }

    private static void batchFile(final RequestParams params, final CallBack callBack) {
        final int requestId = count.getAndIncrement();
        if (Logger.fineLogging) {
            params.setMethod(HttpMethod.POST);
            HttpLog.printRequest(requestId, params);
        }
        x.http()
                .post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        int code = 1;
                        if (throwable instanceof SocketException || throwable instanceof HttpException) {
                            code = 4;
                        }
                        String extraMsg = throwable.getMessage();
                        if (Logger.fineLogging) {
                            HttpLog.printResponse(false, requestId, params.getUri(), "错误码：" + code + ",提示语：" + extraMsg);
                        }
                        boolean serverError = isServerError(code);
                        String msg = serverError ? x.app().getString(R.string.commonlib_server_err) :
                                x.app().getString(R.string.commonlib_network_err);
                        callBack.onError(serverError, code, msg);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                        callBack.onCompleted();
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (Logger.fineLogging) {
                            HttpLog.printResponse(true, requestId, params.getUri(), s);
                        }
                        // Unlike uploadFile, the parsed model is passed on without changing
                        // bodyMessage.
                        ReturnModel returnModel = JsonHelper.Gson2.fromJson(s, ReturnModel.class);
                        handleSubCode(returnModel);
                        callBack.onSuccess(returnModel);
                    }
                });
    }

}

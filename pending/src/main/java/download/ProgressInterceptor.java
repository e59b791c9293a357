package download;

import android.util.Log;

import http.InterceptorChain;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ProgressInterceptor implements Interceptor {

    public DownloadState task;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        final InterceptorChain realChain = (InterceptorChain) chain;
        // Each response body is wrapped so reads report progress to task. Task must be set before
        // the body is read.
        final Response proceed = realChain.proceed(realChain.request);
        Log.i("bbbb", "intercept: " + Thread.currentThread().getName());
        return proceed.newBuilder().body(new ProgressResponseBody(proceed.body(), task)).build();
    }
}

/*
 * OkHttp interceptor that lets the call run, then swaps the response body for a
 * ProgressResponseBody bound to task, so reading the body reports progress. task must be set
 * before any request, because the progress code reads its fields.
 */
package download;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ProgressInterceptor implements Interceptor {

    public DownloadState task;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        final Response proceed = chain.proceed(chain.request());
        Log.i("bbbb", "intercept: " + Thread.currentThread().getName());
        return proceed.newBuilder().body(new ProgressResponseBody(proceed.body(), task)).build();
    }
}

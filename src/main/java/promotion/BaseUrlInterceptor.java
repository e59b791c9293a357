/*
 * Reads the shared ApiConfig on every request, so a changed baseUrl applies to the next call
 * without rebuilding the client.
 */
package promotion;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replaces the default base url of a request with the configured one.
 */
public final class BaseUrlInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        final ApiConfig config = ApiConfig.Holder.instance;
        final Request request = chain.request();
        // While baseUrl still equals the default, the request is sent as is.
        if (!ApiConfig.DEFAULT_BASE_URL.equals(config.baseUrl)) {
            HttpUrl oldUrl = request.url();
            URL newUrl = null;
            try {
                newUrl = new URL(oldUrl.toString());
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
            final String replaced = newUrl.toString().replace(ApiConfig.DEFAULT_BASE_URL, config.baseUrl);
            final Request.Builder builder = request.newBuilder();
            builder.url(replaced);
            return chain.proceed(builder.build());
        }
        return chain.proceed(request);
    }

}

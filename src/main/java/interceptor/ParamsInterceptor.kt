package interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the parameters of [getParams] to every request as query parameters (an existing parameter
 * of the same name is replaced).
 */
abstract class ParamsInterceptor : Interceptor {

    abstract fun getParams(): Map<String, String>

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
        for ((key, value) in getParams()) {
            url.setQueryParameter(key, value)
        }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}

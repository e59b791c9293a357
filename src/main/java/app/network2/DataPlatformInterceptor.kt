/*
 * Adds language and data-platform headers to requests whose URL contains a given substring. While
 * the application is paused, those requests get an empty 403 instead, whether the pause is seen
 * before sending or once the response returns. All other requests pass through unchanged.
 */
package app.network2

import ct4.common.BaseApplication
import ct4.common.language.LanguageHelper
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class DataPlatformInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.toString().contains("fastbull")) {
            // Returns early without a network call and builds a synthetic response.
            if (BaseApplication.paused) {
                return Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_0)
                    .code(403)
                    .message("")  //Forbidden
                    .body("".toResponseBody("text/plain".toMediaTypeOrNull()))
                    .build()
            }
            val newRequest = request.newBuilder()
                .header("langId", LanguageHelper.getLanguageIndex().toString())
                .header("dataPlatform", "BM")
                .build()
            val response = chain.proceed(newRequest)
            // The flag is checked again because it can change during the call. The real body is
            // closed and replaced with an empty one that keeps its content type.
            return if (BaseApplication.paused) {
                val contentType = response.body?.contentType()
                response.close()
                response.newBuilder().code(403).message("").body("".toResponseBody(contentType)).build()
            } else {
                response
            }
        }
        return chain.proceed(request)
    }
}

package tokenapi

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** HTTP access of the third-party token check. */
class TokenApi {
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    companion object {
        @JvmStatic
        var instance: TokenApi? = null

        /** Set for the test environment; only changes logging. */
        @JvmStatic
        var isDebug: Boolean = false
    }
}

/*
 * Configures an OkHttp client from three per-builder timeouts in seconds, each 15 by default.
 * Every build call creates a new client from the current values.
 */
package httpclient

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Builds the OkHttp client of the SDK modules.
 */
object HttpClientProvider {

    class Builder {
        var connectTimeoutSeconds: Long = 15
        var readTimeoutSeconds: Long = 15
        var writeTimeoutSeconds: Long = 15

        fun build(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
            .build()
    }
}

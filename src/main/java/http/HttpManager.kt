package http

import okhttp3.OkHttpClient

/** The HTTP client of plain downloads and checks outside Retrofit (the shared [HttpClientHolder] client). */
class HttpManager private constructor() {
    val client: OkHttpClient
        get() = HttpClientHolder.instance.client

    object Holder {
        @JvmField
        val INSTANCE: HttpManager = HttpManager()
    }
}

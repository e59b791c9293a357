package api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * Makes the Retrofit services of the downloads: each on the [client] set last, with calls as
 * RxJava Observables.
 */
class ServiceCreator {
    @JvmField
    var client: OkHttpClient? = null

    /** [key] names the service's use; [baseUrl] is its root (a download names its full url per call). */
    fun <T> create(key: String, baseUrl: String, service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client ?: OkHttpClient())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(service)
}

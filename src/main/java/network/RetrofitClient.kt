package network

import promotion.ApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit services of the auxiliary APIs (statistics), by base-URL key; "rx_default_url_key" is
 * the promotion API's base URL.
 */
class RetrofitClient private constructor() {

    class UrlConfig {
        val urls: HashMap<String, String> = HashMap()
    }

    val urlConfig = UrlConfig().apply {
        urls[DEFAULT_URL_KEY] = ApiConfig.Holder.instance.baseUrl
    }

    /** A service of the interface at url, or at the URL kept under key when url is null. */
    fun <T> createService(key: String, url: String?, service: Class<T>): T {
        val base = url ?: urlConfig.urls[key] ?: throw IllegalArgumentException("No base URL for $key")
        return Retrofit.Builder()
            .baseUrl(if (base.endsWith("/")) base else "$base/")
            .client(ServiceManager.okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }

    companion object {
        const val DEFAULT_URL_KEY = "rx_default_url_key"

        @JvmStatic
        val instance: RetrofitClient by lazy { RetrofitClient() }
    }
}

package network

import env.EnvHolder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Retrofit services of the app's HTTP APIs. All share one OkHttpClient, built on first use with
 * the interceptors registered by then (MainInitializer adds them at start-up). Services are cached
 * per environment and interface under "<envName>_<interface name>"; asking for one with another
 * base URL replaces the cached one.
 */
object ServiceManager {

    @JvmField
    val interceptors: MutableList<Interceptor> = CopyOnWriteArrayList()

    val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        builder.build()
    }

    private class Entry(val baseUrl: String, val service: Any)

    /** Cached services by "<envName>_<interface name>". */
    @JvmField
    val serviceCache: MutableMap<String, Any> = ConcurrentHashMap()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getService(service: Class<T>, baseUrl: String): T {
        val key = EnvHolder.currentEnvData.envName + "_" + service.name
        val cached = serviceCache[key] as Entry?
        if (cached != null && cached.baseUrl == baseUrl) {
            return cached.service as T
        }
        val created = Retrofit.Builder()
            .baseUrl(withSlash(baseUrl))
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
        serviceCache[key] = Entry(baseUrl, created as Any)
        return created
    }

    inline fun <reified T> getService(baseUrl: String): T = getService(T::class.java, baseUrl)

    inline fun <reified T> get(baseUrl: String): T = getService(T::class.java, baseUrl)

    // The callers name getService by these names too.
    @JvmStatic fun <T> create(service: Class<T>, baseUrl: String): T = getService(service, baseUrl)
    @JvmStatic fun <T> createService(service: Class<T>, baseUrl: String): T = getService(service, baseUrl)
    @JvmStatic fun <T> serviceCache(service: Class<T>, baseUrl: String): T = getService(service, baseUrl)
    @JvmStatic fun <T> getServiceNotNull(service: Class<T>, baseUrl: String): T = getService(service, baseUrl)
    @JvmStatic fun <T> apiService(service: Class<T>, baseUrl: String): T = getService(service, baseUrl)
    @JvmStatic fun <T> get(service: Class<T>, baseUrl: String): T = getService(service, baseUrl)

    /** Retrofit needs a base URL that ends in "/". */
    private fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"
}

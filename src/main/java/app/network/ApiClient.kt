/*
 * Lazily builds one shared Retrofit client for the push API and hands out a single PushTagService
 * created from it on the first call. Both lazies use Kotlin's default synchronized mode, so
 * concurrent first calls still build the client only once.
 */
package app.network

import com.google.gson.Gson
import com.galvenia.spush.core.manager.PushApiClient
import com.galvenia.spush.core.utils.SpushPrefs
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import push.api.PushTagService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import env.EnvHolder
import x.EnvData

object ApiClient {

    private val retrofit: Lazy<Retrofit> = lazy {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(CommonParams())
            var httpLoggingInterceptor = HttpLoggingInterceptor()
            // The level is read once, when the client is built, so later changes to enableLog have
            // no effect.
            httpLoggingInterceptor.level = if ( PushApiClient.config?.enableLog == true) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            builder.addInterceptor(httpLoggingInterceptor)
            // Added last, so it waits on and resends a request that already carries the common
            // params, and the logging interceptor sees only the final response.
            builder.addInterceptor(RetryInterceptor)
            var okHttpClient = builder.build()
            val retrofitBuilder = Retrofit.Builder()
            var host = SpushPrefs.readPref("host")
            // A stored non-blank host overrides the environment's server. Retrofit's baseUrl throws if
            // that host has a path not ending in "/".
            if (host.isNullOrBlank()){
                // The push API lives on the environment's server, under /spush/.
                host = (EnvHolder.envDataOrNull()?.server ?: EnvData.serverBase()).trimEnd('/') + "/spush/"
            }
            retrofitBuilder.baseUrl(host)
            var gson =    Gson();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
            // Lets service methods return LiveData wrapping a ReturnModel.
            retrofitBuilder.addCallAdapterFactory( LiveDataCallAdapterFactory())
            retrofitBuilder.client(okHttpClient)
            retrofitBuilder.build()
    }
    private val apiService: Lazy<PushTagService> = lazy {
        retrofit.value.create(PushTagService::class.java)
    }

    @JvmStatic
    fun getApiService(): PushTagService {
        return apiService.value
    }
}

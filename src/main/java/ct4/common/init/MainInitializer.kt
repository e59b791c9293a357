/*
 * Runs app-wide setup once at startup through AndroidX App Startup. It wires the JSON converter
 * and preference store, picks environment data from the build's env name and restores the saved
 * language. It then fills the router's key-to-class map from annotated classes, registers a
 * default-network callback, adds HTTP interceptors and opens the market tick socket. The order
 * matters: the language lookup reads preferences, and the socket URL needs both the chosen
 * environment's market host and the current language. Two background tasks are queued along the
 * way, and the method returns itself as the initialized component.
 */
package ct4.common.init

import android.content.Context
import android.net.ConnectivityManager
import androidx.startup.Initializer
import aop.advice2.AppUtils
import ct4.common.language.LanguageHelper
import ct4.common.net.CT4ExceptionInterceptor
import ct4.common.push.market.MarketSubscribeManager
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteTarget
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.simpleRouter.StartupRoutes
import com.evretra.bls.uilib.news.NewsCacheTask
import com.galvenia.common.utils.LocaleSettings
import json.JsonHelper
import app.network2.ApiSignInterceptor
import app.network2.DataPlatformInterceptor
import okhttp3.Request
import prefs.PreferenceStore
import th.NetworkChangeHandler
import th.NetworkMonitor
import network.ServiceManager
import app.thread.ThreadUtils
import env.EnvHolder
import x.PreReleaseEnvData
import x.ReleaseEnvData
import x.TestEnvData
import json.JsonConverter
import java.util.ArrayList
import java.util.HashMap

class MainInitializer : Initializer<MainInitializer> {

    override fun create(context: Context): MainInitializer {
        // The converter and the default preference file must be set before anything below reads
        // stored values, such as the saved language type.
        JsonHelper.converter = JsonConverter.instance
        val store = PreferenceStore.Holder.instance
        store.defaultSpName = "SP_BL"
        store.handler = PreferenceStore.DefaultHandler()

        val env = EnvHolder.getEnv()
        // Only the three names below are accepted; any other env string, for example "DEV", throws
        // here and aborts startup.
        val envData = when (env) {
            "RELEASE" -> ReleaseEnvData()
            "TEST" -> TestEnvData()
            "PRE_RELEASE" -> PreReleaseEnvData()
            else -> throw IllegalArgumentException("Env: $env is not support!")
        }
        EnvHolder.currentEnvData = envData
        envData.init()
        
        // 初始化语言
        LanguageHelper.currentLanguage = LanguageHelper.fromLanguageType(LanguageHelper.languageType)
        val app_application = AppUtils.getApplication()
        LocaleSettings.setLocale(app_application, LanguageHelper.currentLanguage.type())

        // 初始化路由
        SimpleRouter.RouterNavigator.appContext = context.applicationContext
        // The map is created only if nothing has filled it yet, so entries already present are
        // kept and the routes below are added on top.
        if (SimpleRouter.RouteMap == null) {
            SimpleRouter.RouteMap = HashMap(129)
        }
        val RouteMap = SimpleRouter.RouteMap!!
        // A single missing class name ends the whole loop through the catch, so routes listed
        // after it are not registered.
        try {
            for (element in StartupRoutes.classNames) {
                val c = Class.forName(element)
                if (c.isAnnotationPresent(Route::class.java)) {
                    val route = c.getAnnotation(Route::class.java)
                    if (route != null) {
                        val key: String = route.key
                        val type: Int = route.type
                        route.single
                        val targetClass = c
                        val routeTarget = RouteTarget()
                        routeTarget.targetClass = targetClass
                        // The annotation's type is stored as the target index, and a repeated key
                        // overwrites the earlier target.
                        routeTarget.targetIndex = type
                        RouteMap[key] = routeTarget
                    }
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        
        ThreadUtils.execute(NewsCacheTask(1))

        // 网络监控
        if (!NetworkMonitor.registered) {
            // Setting the flag before registering keeps a later call from adding a second network
            // callback.
            NetworkMonitor.registered = true
            NetworkMonitor.connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val callback = NetworkMonitor.DefaultNetworkCallback(NetworkChangeHandler())
            NetworkMonitor.connectivityManager.registerDefaultNetworkCallback(callback)
        }

        // 网络请求拦截器
        val apiSignInterceptor = ApiSignInterceptor()
        // These are appended each time create runs, with no check for interceptors already in the
        // list.
        val interceptors = ServiceManager.interceptors
        interceptors.add(apiSignInterceptor)
        interceptors.add(CT4ExceptionInterceptor())
        interceptors.add(DataPlatformInterceptor())

        // 行情推送连接
        val url = EnvHolder.currentEnvData.marketHost + "/tick" + "?langId=" + LanguageHelper.currentLanguage.index()
        val messageHandler = MarketSubscribeManager.messageHandler
        val socketClient = MarketSubscribeManager.socketClient
        // With a language index of 5, for example, the URL is the market host followed by
        // "/tick?langId=5".
        val request = Request.Builder().url(url).build()
        socketClient.connect(socketClient.okHttpClient, request, messageHandler)
        socketClient.observers.add(MarketSubscribeManager.observer)

        ThreadUtils.execute(InitTask(3, this, context))

        return this
    }

    /**
     * An empty list means no other initializers have to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>?> {
        return ArrayList()
    }
}

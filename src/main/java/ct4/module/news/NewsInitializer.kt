/*
 * Runs at app startup after MainInitializer. It creates a default config if none exists, builds
 * the API for the stored environment name, and applies any saved master and H5 host overrides. It
 * then starts time sync, network monitoring, the news WebView pool, template loading, the quote
 * colours, the helper manager and the calendar. Host overrides come from the same preferences file
 * that ApiEnvObserver clears, so the defaults apply again after an environment switch.
 */
package ct4.module.news

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.startup.Initializer
import appconfig.AppConfig
import aop.advice2.AppUtils
import env.EnvHolder
import calendar.CalendarConfig
import app.login.ThemeColorPrefs
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.helper.ApiHostListener
import com.evretra.bls.uilib.helper.HelperManager
import com.evretra.bls.uilib.news.BlNewsWebViewPool
import com.evretra.bls.uilib.utils.TimeSyncManager
import com.evretra.commonlib.net.NetConnectManager
import com.galvenia.common.utils.ResourceUtils
import config.AppConfigHolder
import ct4.common.helper.ApiFrontManager
import ct4.common.helper.ThemeHelper
import ct4.common.init.MainInitializer
import environment.Environment
import environment.Language
import prefs.PreferenceStore
import app.callback.LanguageUtils
import app.theme.color.TrendColors

class NewsInitializer : Initializer<Any> {
    override fun create(context: Context): Any {
        // Double-checked locking: the second null check inside the lock stops two threads from
        // both installing a default config.
        if (AppConfigHolder.config == null) {
            synchronized(AppConfigHolder::class.java) {
                if (AppConfigHolder.config == null) {
                    val config = AppConfig()
                    config.language = Language.ZH_CN
                    config.environment = Environment.DEBUG
                    val prefs = PreferenceStore.Holder.instance
                    PreferenceStore.getBoolean(prefs.fileName, "bool_gray", false)
                    config.api = null
                    AppConfigHolder.config = config
                }
            }
        }
        val appConfig = AppConfigHolder.currentConfig()
        val envName = EnvHolder.envName()
        // An unrecognised or missing environment name falls back to DEBUG, the same rule
        // ApiEnvObserver uses.
        val env = Environment.values().firstOrNull { envName == it.toString() } ?: Environment.DEBUG
        val language = appConfig.language
        appConfig.language = language
        appConfig.environment = env
        // The API must exist before the host lookups below, because they read api.hostConfig from
        // it.
        appConfig.api = language.apiFactory().activationAPI(appConfig.environment)

        // 读取本地保存的主机地址
        val hostConfig = AppConfigHolder.currentConfig().api.hostConfig
        val defaultMasterHost = AppConfigHolder.currentConfig().api.hostConfig.masterHost
        // Each saved host is used only if present; otherwise the host the fresh API came with is
        // kept.
        val masterHost = AppUtils.getApp().getSharedPreferences("sp_fb_file_front_service", Context.MODE_PRIVATE)
            .getString("master_host", defaultMasterHost)
        val defaultH5Host = AppConfigHolder.currentConfig().api.hostConfig.h5Host
        hostConfig.h5Host = AppUtils.getApp().getSharedPreferences("sp_fb_file_front_service", Context.MODE_PRIVATE)
            .getString("h5_host", defaultH5Host)
        hostConfig.masterHost = masterHost
        val api = AppConfigHolder.currentConfig().api
        api.hostConfig = hostConfig
        // Pushes the possibly overridden hosts into the API, and the front manager's listener then
        // gets the same hostConfig object.
        api.applyHost(hostConfig)
        val frontManager = ApiFrontManager.instance
        frontManager.hostListener = ApiHostListener(hostConfig)

        //初始化时间
        TimeSyncManager.getInstance().syncTime()

        //初始化网络监听
        NetConnectManager.init(context)

        //初始化webview
        BlNewsWebViewPool.pool

        //加载新闻模板
        LanguageUtils.newsDetailTemplate = LanguageUtils.readAssetText("news/newsdetail.html")
        LanguageUtils.analystNewsDetailTemplate = LanguageUtils.readAssetText("news/analystNewsDetail.html")

        // 在主线程中执行 Handler
        Handler(Looper.getMainLooper()).post {
            BlNewsWebViewPool.prepare(context)
        }
        // 根据涨跌颜色模式设置行情颜色
        val trendColors = TrendColors.getInstance()
        // Mode 0 maps rise to kUpColor and fall to kDownColor; any other mode swaps the two, for
        // both fills and text.
        if (ThemeColorPrefs.mode() == 0) {
            trendColors.riseColor = AppUtils.getApp().resources.getColor(R.color.kUpColor)
            trendColors.fallColor = AppUtils.getApp().resources.getColor(R.color.kDownColor)
            trendColors.riseTextColor = AppUtils.getApp().resources.getColor(R.color.kUpColor)
            trendColors.fallTextColor = AppUtils.getApp().resources.getColor(R.color.kDownColor)
        } else {
            trendColors.riseColor = AppUtils.getApp().resources.getColor(R.color.kDownColor)
            trendColors.fallColor = AppUtils.getApp().resources.getColor(R.color.kUpColor)
            trendColors.riseTextColor = AppUtils.getApp().resources.getColor(R.color.kDownColor)
            trendColors.fallTextColor = AppUtils.getApp().resources.getColor(R.color.kUpColor)
        }
        HelperManager.getInstance().start()
        //初始化默认色值
        ResourceUtils.getColor(R.color.quote_neutral)
        ThemeHelper.isDarkMode()

        CalendarConfig.getInstance().start()
        // Returns the initializer's class name as its result.
        return NewsInitializer::class.java.name
    }

    /**
     * App Startup runs MainInitializer before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(MainInitializer::class.java)
}

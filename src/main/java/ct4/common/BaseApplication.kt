/*
 * Sets up app-wide state when the process starts. attachBaseContext stores the singleton, applies
 * the saved night mode and builds the logging pipeline, which has a console printer and a file
 * printer. onCreate then, in the main process only, sets whether logging is on, installs the crash
 * handler, calls the subclass hooks and registers the lifecycle observers. ApplicationObserver
 * turns process lifecycle events into the shared foreground LiveData and paused flag, and runs
 * afterInit once. initFrontService resets the cache after an upgrade, refreshes the front service,
 * and sets up Crashlytics keys and the analysis SDK.
 */
package ct4.common

import advice.FastClickAdviceThree
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.SystemClock
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import aop.advice2.AppUtils
import logging.Logger
import backup.DefaultBackupStrategy
import com.evretra.bls.news.calendartab.eventeffect.BackupWrapper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.common.frontservice.FrontServiceConfig
import com.galvenia.common.frontservice.FrontServiceManager
import com.galvenia.common.utils.AppInfoUtils
import com.galvenia.common.utils.BLActivityLifecycleUtils
import com.galvenia.common.utils.DeviceIdUtils
import com.galvenia.common.utils.ProcessChecker
import com.galvenia.common.utils.StringUtils
import com.galvenia.lib_stlanalysis.analysis.AnalysisChannel
import com.galvenia.lib_stlanalysis.analysis.AnalysisParam
import com.galvenia.lib_stlanalysis.analysis.AnalysisManager
import crash.CrashHandler
import ct4.common.helper.ApiFrontManager
import ct4.common.helper.FirebaseCrashlyticsHelper
import ct4.common.helper.TraderSettings
import ct4.common.language.LanguageHelper
import ct4.common.push.ForceOfflineFlag
import ct4.common.push.PushHelper
import ct4.common.utils.LogUtils
import ct4.lib.tool.utils.CheckTokenObserveUtils
import defaults.FormatterFactory
import defaults.NameGeneratorFactory
import env.EnvHolder
import app.thread.ThreadUtils
import fileprinter.LogFilePrinter
import filenaming.LogFileNameGenerator
import filenaming.LogFileNameGenerator.LogConfigCallback
import flatten.DefaultPatternFormatter
import flatten.LogPatternFormatter
import formatting.TextFormatter
import app.support2.AppHelper
import app.support2.CallbackAdapter
import logclean.CleanPolicy
import logkit.LogConfig
import logkit.LogCore
import logkit.LogInitializer
import logplatform.LogPlatform
import org.xutils.x
import app.logging.LogPrinter
import prefs.PreferenceStore
import tasks.ApplicationTask
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Matcher

open class BaseApplication : Application() {

    /**
     * Process-wide state shared with the rest of the app: foreground starts as true and paused
     * starts as false, and ApplicationObserver updates both from process lifecycle events.
     */
    companion object {
        /**
         * 前台后台标识LiveData.
         */
        @JvmField
        val foreground = MutableLiveData<Boolean>(true)

        /**
         * Assigned in attachBaseContext, so context(), getContext() and get() throw
         * UninitializedPropertyAccessException if called before that; all three return this same
         * object.
         */
        lateinit var instance: BaseApplication

        /** The application, as a context. */
        @JvmStatic
        fun context(): Context = instance

        @JvmStatic
        fun getContext(): Context = instance

        @JvmStatic
        fun get(): BaseApplication = instance

        /** Set to ignore forced-offline notices (the global dialogs then show none). */
        @JvmField
        var skipOfflineCheck = false

        /**
         * 是否处于后台
         */
        @JvmField
        var paused = false
    }

    final override fun attachBaseContext(base: Context?) {
        // super must run first: getSharedPreferences and getSystemService below need the attached
        // base context.
        super.attachBaseContext(base)
        instance = this
        AppUtils.application = this
        // A missing ThemeMode key yields MODE_NIGHT_FOLLOW_SYSTEM.
        var nightMode = getSharedPreferences("sp_theme", Context.MODE_PRIVATE)
            .getInt("ThemeMode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // Below API 31 only explicit YES or NO is kept; any other stored value, such as
        // MODE_NIGHT_AUTO_BATTERY, falls back to following the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            AppCompatDelegate.setDefaultNightMode(if (nightMode == AppCompatDelegate.MODE_NIGHT_YES || nightMode == AppCompatDelegate.MODE_NIGHT_NO)
                nightMode else AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        } else {
            // On API 31 and above the system applies the mode per app; a stored follow-system
            // value (-1) maps to UiModeManager.MODE_NIGHT_AUTO.
            val uiMode = when (nightMode) {
                AppCompatDelegate.MODE_NIGHT_NO -> UiModeManager.MODE_NIGHT_NO
                AppCompatDelegate.MODE_NIGHT_YES -> UiModeManager.MODE_NIGHT_YES
                else -> UiModeManager.MODE_NIGHT_AUTO
            }
            val manager = instance.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            manager.setApplicationNightMode(uiMode)
        }
        x.Ext.init(this)

        // 日志配置: 等级、标签及各类格式化器
        val configBuilder = LogConfig.Builder()
        configBuilder.logLevel = Int.MAX_VALUE
        configBuilder.tag = "SIM"
        // Each formatter is filled only where the builder left it null, so anything the builder
        // already supplies is kept.
        if (configBuilder.jsonFormatter == null) {
            configBuilder.jsonFormatter = FormatterFactory(5)
        }
        if (configBuilder.xmlFormatter == null) {
            configBuilder.xmlFormatter = AppUtils(10)
        }
        if (configBuilder.throwableFormatter == null) {
            configBuilder.throwableFormatter = FormatterFactory(8)
        }
        if (configBuilder.threadFormatter == null) {
            configBuilder.threadFormatter = FastClickAdviceThree(4)
        }
        if (configBuilder.stackTraceFormatter == null) {
            configBuilder.stackTraceFormatter = TextFormatter(10)
        }
        if (configBuilder.borderFormatter == null) {
            configBuilder.borderFormatter = TextFormatter(8)
        }
        if (configBuilder.objectFormatters == null) {
            // HashMap(...) copies the platform defaults, so later changes to this map leave the
            // platform's own map untouched.
            configBuilder.objectFormatters = HashMap(LogPlatform.current.getDefaultObjectFormatters())
        }
        val logConfig = LogConfig(configBuilder)
        val consolePrinter = AppHelper(6)

        // 写入日志文件的打印器
        val logDirPath = LogUtils.logDir.value.absolutePath
        // The file printer writes into the directory given by LogUtils.logDir, using the name
        // generator, clean policy and backup strategy set next.
        val printerBuilder = LogFilePrinter.Builder()
        printerBuilder.folderPath = logDirPath
        val fileNameGenerator = LogFileNameGenerator()
        fileNameGenerator.formatHolder = LogConfigCallback()
        printerBuilder.fileNameGenerator = fileNameGenerator
        printerBuilder.cleanStrategy = CleanPolicy(7)
        printerBuilder.backupStrategy = AppUtils(16)

        // 解析日志格式中的 {参数}
        val logPattern = "{d} {l}/{t}: {m}"
        val flattener: LogPatternFormatter = DefaultPatternFormatter()
        flattener.pattern = logPattern
        val parameters = ArrayList<String>(4)
        // Each match's first group is collected and rewrapped in braces below, so a filler
        // replaces exactly the token it came from.
        val matcher: Matcher = LogPatternFormatter.PARAMETER_PATTERN.matcher(logPattern)
        while (matcher.find()) {
            parameters.add(matcher.group(1))
        }
        val fillers = ArrayList<LogPatternFormatter.ParamFiller>(parameters.size)
        for (parameter in parameters) {
            val wrapped = "{$parameter}"
            val trimmed = parameter.trim()
            val filler: LogPatternFormatter.ParamFiller? = when {
                // A custom date format follows "d ": a parameter "d HH:mm" gives DateParam with
                // format "HH:mm", while a bare "d" gets the full millisecond timestamp.
                trimmed.startsWith("d ") && trimmed.length > 2 -> LogPatternFormatter.DateParam(wrapped, trimmed.substring(2))
                trimmed == "d" -> LogPatternFormatter.DateParam(wrapped, "yyyy-MM-dd HH:mm:ss.SSS")
                // Lower-case l and upper-case L both pick LevelParam and differ only in its flag;
                // unrecognized names are dropped silently.
                trimmed == "l" -> LogPatternFormatter.LevelParam(wrapped, false)
                trimmed == "L" -> LogPatternFormatter.LevelParam(wrapped, true)
                trimmed == "t" -> LogPatternFormatter.TagParam(wrapped)
                trimmed == "m" -> LogPatternFormatter.MessageParam(wrapped)
                else -> null
            }
            if (filler != null) {
                fillers.add(filler)
            }
        }
        flattener.parameterFillers = fillers
        // Throwing here aborts attachBaseContext and so the whole app start; any change to
        // logPattern must keep at least one of d, l, L, t or m.
        if (fillers.size == 0) {
            throw IllegalArgumentException("No recognizable parameter found in the pattern " + logPattern)
        }
        printerBuilder.flattener = flattener
        if (printerBuilder.fileNameGenerator == null) {
            printerBuilder.fileNameGenerator = NameGeneratorFactory(13)
        }
        if (printerBuilder.backupStrategy == null) {
            val backupStrategy = DefaultBackupStrategy()
            val wrapper = BackupWrapper()
            wrapper.strategy = backupStrategy
            printerBuilder.backupStrategy = wrapper
        }
        if (printerBuilder.cleanStrategy == null) {
            printerBuilder.cleanStrategy = CleanPolicy(10)
        }
        // Every log call goes to the console printer first, then to the file.
        val printers = arrayOf<LogPrinter>(consolePrinter, LogFilePrinter(printerBuilder))

        // A second initialization only warns; the code goes on and replaces the logger.
        if (LogInitializer.initialized) {
            LogPlatform.current.warnAlreadyInitialized()
        }
        LogInitializer.initialized = true
        val printerSet = CallbackAdapter(4)
        printerSet.printers = printers
        val logCore = LogCore()
        logCore.config = logConfig
        logCore.printerSet = printerSet
        LogInitializer.logger = logCore

        // Registered in every process, because attachBaseContext has no main-process check.
        ProcessLifecycleOwner.get().lifecycle.addObserver(CheckTokenObserveUtils)
    }

    /**
     * Called from ApplicationObserver.onResume on the first resume in the main process, before
     * ApplicationTask is queued.
     */
    open fun afterInit() {

    }

    /**
     * onCreate and attachBaseContext are final, so subclasses can only hook in through afterInit,
     * initFrontService, initRefreshLayouts and initServices. Everything inside the main-process check is skipped in other
     * processes, but the ThreadUtils task at the end runs in every process.
     */
    final override fun onCreate() {
        super.onCreate()
        if (ProcessChecker.isMainProcess(this)) {
            val spHelper = PreferenceStore.Holder.instance
            // The key is absent on first run, so the default 0 is used.
            val lastTime = AppUtils.getApplication().getSharedPreferences(spHelper.fileName, MODE_PRIVATE).getLong("set_log_sw_time", 0L) // 上次日志敏感信息是被赋值的时刻
            // Logging is on in debug builds, or when fewer than 86,400,000 ms have passed since
            // the stored time: stored 10,000,000 and now 50,000,000 gives 40,000,000, so logging
            // is on.
            Logger.setLogEnabled(
                Logger.isDebug || (SystemClock.elapsedRealtime() - lastTime < 24 * 3600 * 1000)
            )
            val crashHandler = CrashHandler.instance
            crashHandler.context = applicationContext
            // The previous handler is kept before the crash handler replaces it.
            // Installed once per process: a second start keeps the handler found the first time
            // rather than chaining the crash handler to itself.
            Thread.getDefaultUncaughtExceptionHandler().takeIf { it !== crashHandler }?.let { crashHandler.defaultHandler = it }
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            // Crashes the handler reports are also recorded as non-fatal exceptions in
            // Crashlytics.
            crashHandler.uploadMonitor = CrashHandler.UploadMonitor { _, throwable ->
                FirebaseCrashlyticsHelper.getCrashlytics().recordException(throwable)
            }
            // Order matters: initServices expects the front service and config that
            // initFrontService sets up.
            initFrontService()
            initRefreshLayouts()
            initServices()
            // The key defaults to true, so push is not set up on a fresh install until the flag is
            // stored as false.
            val isFirstUse = PreferenceStore.getBoolean(spHelper.fileName, "FIRST_USE_APP_KEY", true)
            if (!isFirstUse) {
                PushHelper.initPush()
            }
            /**
             * 生命周期事件
             */
            ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())
            // The activity-tracking callbacks are registered only in the main process.
            registerActivityLifecycleCallbacks(BLActivityLifecycleUtils.Holder.instance)
            TradeWebPool.poolHolder.getPool().init(this@BaseApplication)
        }
        ThreadUtils.execute(androidx.room.a_2(this, 7))
    }

    /**
     * Inner class so it can call afterInit on the owning application; it is registered only from
     * onCreate's main-process branch.
     */
    inner class ApplicationObserver : DefaultLifecycleObserver {
        @JvmField
        var started = false

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            // ProcessLifecycleOwner delivers events on the main thread, which setValue requires.
            foreground.setValue(true)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            if (!started) {
                val application = this@BaseApplication
                // If this is not the main process, started stays false, so the check runs again on
                // every resume.
                if (ProcessChecker.isMainProcess(application)) {
                    application.afterInit()
                    ThreadUtils.execute(ApplicationTask(application, 16))
                    started = true
                }
            }

            // Cleared on every resume, whether or not the one-time work ran.
            paused = false
            // 前台弹出强制下线弹框
            if (ForceOfflineFlag.needNotify) {
                LiveEventBus.get<Any>("FORCE_OFFLINE_NOTIFY").post(2)
                ForceOfflineFlag.needNotify = false
            }
        }

        /**
         * onPause and onStop both set paused, but only onStop marks the app as in the background
         * through foreground.
         */
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            // 记录上一次是后台手动暂停
            paused = true
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            paused = true
            foreground.setValue(false)
        }
    }

    /**
     * Hook for subclasses: the default header and footer of the refresh layouts. Called from the
     * main process's onCreate, before any screen is shown.
     */
    open fun initRefreshLayouts() {
    }

    /**
     * Hook for subclasses: services that need the front service and the app config. Called from
     * the main process's onCreate, right after initRefreshLayouts.
     */
    open fun initServices() {
    }

    /**
     * Sets up the front service, the crashlytics keys and the analysis SDK.
     */
    @MainThread
    open fun initFrontService() {
        // This manager is set below as the listener of the front-service refresh.
        val apiFrontManager = ApiFrontManager.instance

        // 每次装新版本都清空缓存
        val spHelper = PreferenceStore.Holder.instance
        // Stored values reset only on upgrade: cached 120 and installed 121 stores 121 and zeroes
        // the global version number, while an equal or lower version keeps the cache.
        val cacheVersion = PreferenceStore.getInt(1, "SP_FRONT_SERVICE_FILE", "KEY_LAST_APK_VERSION_CODE")
        val newVersionCode: Int = AppInfoUtils.getVersionCode()
        if (cacheVersion < newVersionCode) {
            spHelper.putInt("SP_FRONT_SERVICE_FILE", "KEY_LAST_APK_VERSION_CODE", newVersionCode)
            spHelper.putInt("front_service_global_version_no", 0)
        }
        val configBuilder = FrontServiceConfig.Builder()
        val frontServiceConfig = configBuilder.config
        // The request URL comes from the current environment, so switching environments changes
        // where the front-service list is fetched from.
        frontServiceConfig.requestUrl = EnvHolder.currentEnvData.apiBaseUrl + "/base/getFrontServiceUrl"
        configBuilder.setEnvId(TraderSettings.getInstance().getFrontEnvId())
        // Environment names map to fixed codes: RELEASE 5, PRE_RELEASE 4, TEST 3, and any other
        // name 0.
        val ctAppEnvironment = when (EnvHolder.getCurrentApiEnv()) {
            "RELEASE" -> 5
            "TEST" -> 3
            "PRE_RELEASE" -> 4
            else -> 0
        }
        configBuilder.setCtAppEnvironment(ctAppEnvironment)
        configBuilder.create()
        Logger.e("ApiFrontManager", "拉取环境ID：" + frontServiceConfig.getEnvId())

        // Config and listener are assigned before refresh() so the refresh runs with this config.
        val frontServiceManager = FrontServiceManager.SingletonHolder.INSTANCE
        frontServiceManager.config = frontServiceConfig
        frontServiceManager.mListener = apiFrontManager
        frontServiceManager.refresh()

        // init crashlytics, set app debug and env type to crashlytics
        val isAppDebug = !StringUtils.isBlank(
            AppUtils.getApplication().packageName
        ) && AppUtils.getApplication().applicationInfo?.let {
            it.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } == true
        FirebaseCrashlyticsHelper.setCrashlyticsKey(isAppDebug, "isAppDebug")
        FirebaseCrashlyticsHelper.setCrashlyticsKey(EnvHolder.getCurrentApiEnv(), "currentApiEnv")

        // init analysis sdk
        var channelProvider: AnalysisChannel?
        val enums = AnalysisChannel.values()
        // Linear search for the channel whose channelId matches the stored Google provider; if
        // none matches, channelProvider ends as null and AnalysisChannel.google is used below.
        var index = 0
        while (true) {
            if (index >= enums.size) {
                channelProvider = null
                break
            }
            channelProvider = enums[index]
            if (channelProvider.channelId == TraderSettings.googleProvider.value.getChannelId()) {
                break
            }
            ++index
        }

        val analysisManager = AnalysisManager.getInstance()
        val params = AnalysisParam()
        params.extraInfo = ""
        params.appKey = ""
        // Language ids 1 to 3 pass through, 4 becomes 10, 6 becomes 4, and anything else,
        // including 5, becomes 3.
        val langId = when (LanguageHelper.instance.getLanguageId()) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 10
            6 -> 4
            else -> 3
        }
        params.environment = langId
        params.platform = 102
        params.extraInfo = TraderSettings.getInstance().getAnalysisEnvId().toString()
        params.appKey = DeviceIdUtils.getDeviceId()
        params.channel = channelProvider ?: AnalysisChannel.google
        // init must come before the analysis lookup below, which reads the platform that init
        // selects.
        analysisManager.init(this, params)

        val analysisUrl = EnvHolder.currentEnvData.analysisUrl + "/"
        // If no analysis platform is set after init, this throws and aborts onCreate in the main
        // process; the base URL is given a trailing slash.
        val analysis = AnalysisManager.getInstance().analysis
            ?: throw IllegalStateException("setAnalysis(),选择统计分析上报的平台")
        analysis.setBaseUrl(analysisUrl)
    }
}

/*
 * Manages the push client. initPush stores the host and socket URL, starts the SPush service once
 * in the main process, and subscribes environment-prefixed tags chosen by the push settings. The
 * sync methods subscribe or unsubscribe one tag group when its setting changes. bindAlias and
 * uploadRegId resolve the registration id from saved preferences or the push library, then bind it
 * as an alias or send it to the account service. Every tag and alias request takes the next value
 * of the shared requestSeq counter.
 */
package ct4.common.push

import android.app.Application
import android.os.Build
import android.util.Log

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import api.AccountApi
import aop.advice2.AppUtils
import badge.BadgeLifecycleListener
import badge.BadgeManager
import badger.Badger

import com.galvenia.common.utils.BLActivityLifecycleUtils
import com.galvenia.common.utils.ProcessChecker
import com.galvenia.spush.core.bean.SPushConfig
import com.galvenia.spush.core.manager.SPushManager
import com.galvenia.spush.core.netty.NettyWorker
import com.galvenia.spush.core.utils.PushPrefs
import com.galvenia.spush.core.woker.AliasWorker
import com.galvenia.spush.core.woker.TagsWorker

import ct4.common.BaseApplication
import ct4.common.R
import ct4.common.entity.UserBean
import ct4.common.helper.PushSettings
import ct4.common.helper.TraderSettings
import ct4.common.language.LanguageHelper
import ct4.common.language.PushLanguageManager
import ct4.common.user.UserSession

import env.EnvHolder
import json.JsonHelper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger
import network.ServiceManager
import prefs.PreferenceStore

object PushHelper {
    /**
     * Starts at 1 and is post-incremented by each enqueue, so successive requests get rising
     * numbers.
     */
    var requestSeq = 1

    /** The same counter as [requestSeq]. */
    var sequence: Int
        get() = requestSeq
        set(value) {
            requestSeq = value
        }

    /** The same counter as [requestSeq], under the name the tag updates use. */
    var tagRequestId: Int
        get() = requestSeq
        set(value) {
            requestSeq = value
        }

    /**
     * The account tag of the logged-in user, which carries the account notices: kept after the
     * user is cleared, so that the logout still removes it, until the logout sets it to null.
     */
    var accountTags: Set<String>? = null
        get() = UserSession.cachedUser?.let { setOf("${getEnvTag()}_ACCOUNT_${it.userId}") }?.also { field = it } ?: field

    /** The flash-news tags of the current language. */
    fun newsletterTags(): Set<String> =
        setOf("${getEnvTag()}_NEWS_FLASH_${LanguageHelper.currentLanguage.index()}")

    /** Subscribes [tags] when [enabled], else unsubscribes them. */
    private fun syncTags(enabled: Boolean, tags: Set<String>) {
        // Passes action 1 to subscribe or 3 to unsubscribe, while initPush and bindAlias pass 2.
        // The request number is read before the counter is incremented.
        TagsWorker.TagsEnqueuer.enqueue(requestSeq++, if (enabled) 1 else 3, tags)
    }

    /**
     * In pre-release this builds PRE_NEWS_NOTIFICATION_0. It is subscribed only while calendar
     * push is on.
     */
    fun syncCalendarTag() = syncTags(PushSettings.isCalendarPushEnabled(), setOf(getEnvTag() + "_NEWS_NOTIFICATION_0"))

    fun syncNewsletterTags() = syncTags(PushSettings.isNewsletterPushEnabled(), newsletterTags())

    fun syncSystemTag() = syncTags(PushSettings.isSystemPushEnabled(), setOf(getEnvTag() + "_SYS_NOTIFICATION"))
    /**
     * Maps the env name to the tag prefix. Any name other than PRE_RELEASE or RELEASE gives TEST.
     */
    fun getEnvTag(): String {
        return when (EnvHolder.getEnv()) {
            "PRE_RELEASE" -> "PRE"
            "RELEASE" -> "PROD"
            else -> "TEST"
        }
    }
    /**
     * Writes the host and socket URL on every call. Service setup runs at most once per process
     * because isInitialized is set at its end. The tag enqueue at the end runs on every call.
     */
    fun initPush() {
        val currentEnvData = EnvHolder.currentEnvData
        val host = currentEnvData.host
        val webSocketUrl = currentEnvData.webSocketUrl
        //目前直接写入组件
        val store = PreferenceStore.instance
        store.putString("stl_spush", "host", host)
        store.putString("stl_spush", "webSocketUrl", webSocketUrl)
        
        // Debug mode is on only for the TEST env name, so pre-release runs without it.
        val enableDebug = EnvHolder.getEnv() == "TEST"
        val config = SPushConfig.Builder(TraderSettings.getInstance().cloudTraderType.toString())
            .setDebug(enableDebug)
            .enableLog(Logger.enabled)
            .enableCustomNotification(true)
            .apply {
                // The brand is lower-cased before the check, so any brand containing google gets
                // the custom small icon. Other brands keep the builder's default.
                if (Build.BRAND.lowercase().contains("google")) {
                    setSmallIcon(R.drawable.common_ic_notify_small)
                }
            }
            .build()
        val context = BaseApplication.context()
        // 仅在主进程初始化一次 SPush
        if (ProcessChecker.isMainProcess(AppUtils.getApp()) && !SPushManager.isInitialized) {
            val msg = "init SPush, version: 1.0.2.10-SNAPSHOT , AppId: " + config.appId
            Log.i("STLPush", "[SPushManager]: $msg")
            // The config must be assigned before the badge check below, which dereferences it with
            // !!.
            SPushManager.application = context.applicationContext as Application
            SPushManager.config = config
            val request = OneTimeWorkRequestBuilder<NettyWorker>()
                .setInputData(workDataOf("appId" to config.appId))
                .build()
            WorkManager.getInstance(context).enqueue(request)
            if (SPushManager.config!!.enableBadge) {
                // 角标：选出当前设备支持的实现，失败时忽略
                try {
                    // Each supported badger overwrites the last, so the last supported class in
                    // the list is kept. A failing class ends the loop and also skips the lifecycle
                    // registration, since one catch covers both.
                    for (badgerClass in BadgeManager.badgerClasses) {
                        val badger = badgerClass.newInstance() as Badger
                        if (badger.isSupported()) {
                            BadgeManager.currentBadger = badger
                        }
                    }
                    val lifecycleUtils = BLActivityLifecycleUtils.instance
                    AppUtils.getApp().registerActivityLifecycleCallbacks(lifecycleUtils)
                    lifecycleUtils.listeners.add(BadgeLifecycleListener())
                } catch (e: Exception) {
                }
                // Runs whether or not the badger setup failed, resetting the shown count and the
                // stored badgeNumber to 0.
                BadgeManager.setBadgeCount(0)
                store.putInt("stl_spush", "badgeNumber", 0)
            }
            SPushManager.isInitialized = true
        }
        // A new listener is added on every call, not only on the first.
        LanguageHelper.addListener(PushLanguageChangeListener())
        // Starts with the base tags and the language tag when one is built, then adds one group
        // per enabled setting. In RELEASE with only calendar on, the last group added is
        // PROD_NEWS_NOTIFICATION_0.
        val tags: MutableSet<String> = HashSet()
        tags.add(getEnvTag())
        PushLanguageManager.buildLanguageTag()?.let { tags.add(it) }
        tags.add(getEnvTag() + "_NON_VIP")
        tags.add(getEnvTag() + "_NEWS_")
        tags.add(getEnvTag() + "_NEWS_ALL")
        tags.add(getEnvTag() + "_NEWS_0")
        tags.add(getEnvTag() + "_SYS") // 系统消息
        if (PushSettings.isNotificationEnabled()) {
            //通知
            tags.add(getEnvTag() + "_NOTICE")
        }
        if (PushSettings.isNewsletterPushEnabled()) { //快讯
            val zhTags = newsletterTags()
            tags.addAll(zhTags)
        }
        if (PushSettings.isCalendarPushEnabled()) { //日历
            tags.add(getEnvTag() + "_NEWS_NOTIFICATION_0")
        }
        if (PushSettings.isWarningPushEnabled()) { // 预警
            tags.add(
                getEnvTag() + "_QUOTES"
            )
        }
        if (PushSettings.isSystemPushEnabled()) { //系统
            tags.add(getEnvTag() + "_SYS_NOTIFICATION")
        }
        // Sends the whole set as one request with action 2.
        TagsWorker.TagsEnqueuer.enqueue(requestSeq++, 2, tags)
    }

    fun bindAlias() {
        // The request number is taken before the id lookup.
        val seq = requestSeq++
        val envTag: String = getEnvTag()
        val store = PreferenceStore.instance
        var clientId: String? = store.getString(store.prefs, "sp_key_registration_id")
        if (clientId == null || clientId.isBlank()) {
            // Falls back to the push manager's regId, then to the push prefs, then to an empty
            // string. A non-blank result is saved so later calls read it directly.
            clientId = SPushManager.regId ?: PushPrefs.getString("regId") ?: ""
            if (clientId.isNotBlank()) {
                store.saveString("sp_key_registration_id", clientId)
            }
        }
        // With no known id the alias is only the env tag and an underscore, for example TEST_.
        AliasWorker.AliasEnqueuer.enqueue(seq, 2, "$envTag" + "_" + clientId)
    }

    fun uploadRegId() {
        //1.获取clientId
        //2.将clientId回传给后端
        if (UserSession.currentUser == null) {
            // Without a session user, the user is restored from the JSON saved under
            // key_user_info_ plus the env name. If nothing is restored, the upload is skipped.
            val infoKey = "key_user_info_" + EnvHolder.getEnv()
            val store = PreferenceStore.instance
            val infoJson = store.getString(store.prefs, infoKey)
            UserSession.currentUser = JsonHelper.gson.fromJson(infoJson, UserBean::class.java)
        }
        if (UserSession.currentUser != null) {
            // Failures in the upload reach ExceptionLogger, which only prints them, so an error is
            // not retried here.
            MainScope().launch(ExceptionLogger()) {
                val accountApi: AccountApi = ServiceManager.create(
                    AccountApi::class.java,
                    EnvHolder.currentEnvData.baseUrl
                )
                val store = PreferenceStore.instance
                // Resolves the id the same way as bindAlias, so an empty string is uploaded when
                // no id is known yet.
                var clientId: String? = store.getString(store.prefs, "sp_key_registration_id")
                if (clientId == null || clientId.isBlank()) {
                    clientId = SPushManager.regId ?: PushPrefs.getString("regId") ?: ""
                    if (clientId.isNotBlank()) {
                        store.saveString("sp_key_registration_id", clientId)
                    }
                }
                //3.上传clientId
                accountApi.uploadRegId(clientId)
            }
        }
    }

    /**
     * Installed as the launch's exception handler, so an uncaught failure in the upload is printed
     * instead of reaching the default handler.
     */
    private class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}

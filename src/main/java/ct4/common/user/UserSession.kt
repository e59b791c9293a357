/*
 * Holds the signed-in user for the process and runs the login and logout side effects. The user
 * lives in cachedUser, reached through several aliases, and is persisted as JSON under one key per
 * environment tag. loadCurrentUser fills the cache from storage on demand, and saveUser writes
 * both. onLogin saves first and only then updates crash reporting, push registration and remote
 * configs. onLogout reads the login state before clearing it, then tears down trade push, push
 * tags and alias, optionally goes home and clears notifications.
 */
package ct4.common.user

import android.app.NotificationManager
import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.spush.core.woker.AliasWorker
import com.galvenia.spush.core.woker.TagsWorker
import ct4.common.BaseApplication
import ct4.common.entity.UserBean
import ct4.common.entity.user.UserInfo
import ct4.common.helper.FirebaseCrashlyticsHelper
import ct4.common.language.Language
import ct4.common.language.LanguageHelper
import ct4.common.language.PushLanguageManager
import ct4.common.push.PushHelper
import ct4.common.push.trade.TradePushManager
import ct4.common.simpleRouter.RouteBuilder
import app.support.AppUtils
import app.support.UiHelpers
import prefs.PreferenceStore
import json.JsonHelper
import env.EnvHolder

object UserSession {
    /**
     * 是否正在切换用户
     */
    var isSwitching = false

    /**
     * The cached user; null until loadCurrentUser reads it from storage. Callers also reach it
     * as currentUser, user and userBean.
     */
    @JvmField
    var cachedUser: UserBean? = null

    /**
     * currentUser, user and userBean all read and write cachedUser, so a write through any one of
     * them is seen by all.
     */
    var currentUser: UserBean?
        get() = cachedUser
        set(value) {
            cachedUser = value
        }

    var user: UserBean?
        get() = cachedUser
        set(value) {
            cachedUser = value
        }

    var userBean: UserBean?
        @JvmName("userBean") get() = cachedUser
        set(value) {
            cachedUser = value
        }

    val userInfo: UserInfo?
        @JvmName("userInfo") get() = getUserInfo()

    /**
     * A user id of 0, and an empty token from getToken, stand for no loaded user.
     */
    fun getUserId(): Long = loadCurrentUser()?.userId ?: 0

    fun getToken(): String = loadCurrentUser()?.token ?: ""

    @JvmStatic
    fun onLogin(userBean: UserBean) {
        saveUser(userBean)
        LiveEventBus.get<Boolean>("LOGIN_STATUS_CHANGE").post(true)

        // The !! relies on saveUser having just set the cache to the non-null argument.
        FirebaseCrashlyticsHelper.getCrashlytics().setUserId(loadCurrentUser()!!.userId.toString())

        PushHelper.uploadRegId()
        PushHelper.bindAlias()

        // Refreshes the URL configs and push language configs for the new session in the
        // background.
        TradeAccountHelper.updateOpenUrlConfigs()
        PushLanguageManager.updatePushLanguageConfigs()
    }

    /**
     * 退出登录
     * @param shouldNavigate true:负责界面不处理跳转 false:负责界面需要处理跳转逻辑
     */
    fun onLogout(shouldNavigate: Boolean = true) {
        // Must run before saveUser(null) clears the user, because the choice depends on whether a
        // session was open.
        val languageType:Language?=if(loadCurrentUser()!=null){//之前是登录的状态使用远程配置的类目语言
            PushLanguageManager.currentLanguage
        }else{//之前是未登录的状态使用本地设置的语言
            LanguageHelper.currentLanguage
        }
        //退出登录后需要取消当前用户的行情推送
        saveUser(null)
        TradeAccountHelper.saveAccount(null)


        // An active trade push is finished once; emptying the key keeps a later logout from
        // finishing it again.
        if (TradePushManager.pushKey.isNotEmpty()) {
            TradePushManager.pushKey = ""
            TradePushManager.sender.finish("end")
        }

        //取消绑定标签
        PushHelper.accountTags?.let { tag ->
            TagsWorker.TagsEnqueuer.enqueue(
                PushHelper.requestSeq++,
                3,
                tag
            )
        }
        // The tag set was handed to the queued request above before this reset, so the next login
        // starts without account tags.
        PushHelper.accountTags = null

        // The captured language is restored before the language tag is built, so the tag follows
        // the remote category language after a logged-in session and the local setting otherwise.
        if (languageType!=null){
            PushLanguageManager.currentLanguage = languageType
        }
        PushLanguageManager.buildLanguageTag()?.let { tag ->
            TagsWorker.TagsEnqueuer.enqueue(
                PushHelper.requestSeq++,
                1,
                setOf(tag)
            )
        }
        // Each enqueue here takes requestSeq and then increments it, so queued requests carry
        // increasing sequence numbers in the order they are queued.
        AliasWorker.AliasEnqueuer.enqueue(PushHelper.requestSeq++, 3, null)
        LiveEventBus.get<Boolean>("LOGIN_STATUS_CHANGE").post(false)
        //重置 userId
        FirebaseCrashlyticsHelper.getCrashlytics().setUserId(loadCurrentUser()?.userId?.toString() ?: "")
        //跳转到首页
        if(shouldNavigate){
            val homeRoute = RouteBuilder("HOME_ACTIVITY")
            // The home route passes through UiHelpers.applyTranslucentBackground before
            // navigating. Callers that pass false handle the screen change themselves.
            UiHelpers.applyTranslucentBackground(homeRoute)
            homeRoute.navigate()
        }
        val notificationManager =
            BaseApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Cancels all notifications posted by the app; nothing happens if the service cast yields
        // null.
        notificationManager?.cancelAll()
    }

    fun loadCurrentUser(): UserBean? {
        // Storage is read only while the cache is null. The key includes the environment tag, so
        // each environment keeps its own stored user.
        if (currentUser == null) {
            val key = "key_user_info_${EnvHolder.envTag()}"
            val preferenceStore = PreferenceStore.instance
            val json = preferenceStore.getString(preferenceStore.storage, key)
            currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        return currentUser
    }

    @JvmStatic
    fun isLoggedIn(): Boolean {
        return loadCurrentUser() != null
    }

    fun saveUser(userBean: UserBean?) {
        // Null is stored as an empty string and also empties the cache, which is how logout clears
        // the session.
        val json = if (userBean != null) AppUtils.toJsonString(userBean) else ""
        PreferenceStore.instance.setString("key_user_info_${EnvHolder.envTag()}", json)
        currentUser = userBean
    }

    fun getUserInfo(): UserInfo? = loadCurrentUser()?.userInfo

    fun getUserBean(): UserBean? = loadCurrentUser()

    /** Whether the logged-in user has passed identity verification (user state 1). */
    val isAuthVerified: Boolean
        get() = getUserInfo()?.state == 1

    fun updateUserInfo(userBean: UserBean?) = saveUser(userBean)

    fun clearLoginState(shouldNavigate: Boolean) = onLogout(shouldNavigate)

    /**
     * With updateBoth false only lastName changes and firstName keeps its stored value. With no
     * loaded user both copies are null, saveUser(null) runs and the stored entry is emptied.
     */
    fun updateUserNameInfo(firstName: String?, lastName: String?, updateBoth: Boolean) {
        val newUserInfo =
            if (updateBoth) getUserInfo()?.copy(firstName = firstName, lastName = lastName)
            else getUserInfo()?.copy(lastName = lastName)
        saveUser(loadCurrentUser()?.copy(userInfo = newUserInfo))
    }

    fun updateUserContactInfo(
        email: String?,
        address: String?,
        phone: String?,
        fax: String?,
        updateBoth: Boolean
    ) {
        // With updateBoth false the email keeps its stored value while address, phone and fax are
        // replaced, even by null.
        val newUserInfo =
            if (updateBoth) getUserInfo()?.copy(
                email = email, address = address, phone = phone, fax = fax
            ) else getUserInfo()?.copy(address = address, fax = fax, phone = phone)
        saveUser(loadCurrentUser()?.copy(userInfo = newUserInfo))
    }

    // The news and video modules read the session under these names.

    /** The session itself, as the news and video modules name it. */
    @JvmField
    val info = this

    /**
     * info, current and instance all refer to this same object.
     */
    @JvmField
    val current = this

    @JvmField
    val instance = this

    /** The user id as the news and video services take it. */
    @JvmStatic
    fun getUid(): Int = getUserId().toInt()

    /**
     * Empty when there is no user or no nickname.
     */
    val userName: String
        @JvmName("getUserName") get() = getUserInfo()?.nickname.orEmpty()

    /** The user's avatar picture URL. */
    @JvmStatic
    fun getAliAvatar(): String = getUserInfo()?.avatar.orEmpty()

    /** Paid membership, from the signed-in user's profile as the server sent it: a member until its expiry. */
    @JvmStatic
    fun isMemberActive(): Boolean {
        // No user or no profile means not a member.
        val profile = loadCurrentUser()?.userProfile ?: return false
        // Both conditions must hold, and memberExpireTime is compared with
        // System.currentTimeMillis. For example, status 1 with an expiry one hour ahead is active,
        // while one millisecond past the expiry is not.
        return profile.memberStatus == 1 && profile.memberExpireTime > System.currentTimeMillis()
    }

    /**
     * isVip returns the same result as isMemberActive, so the two checks never disagree.
     */
    @JvmStatic
    fun isVip(): Boolean = isMemberActive()
}

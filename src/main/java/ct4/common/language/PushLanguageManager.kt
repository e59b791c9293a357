/*
 * Keeps the language used for push tags apart from the app language. It syncs push settings from a
 * notice-push payload, given either as JSON or fetched from the account API. Both paths run
 * updateLanguage, which queues removal of the old language tag and addition of the new one, and
 * then set each push switch from a status field. Reading currentLanguage may load the saved user
 * into UserSession as a side effect.
 */
package ct4.common.language

import bh.updateSwitch
import ct4.common.utils.trackError
import ct4.common.entity.UserBean
import ct4.common.entity.user.NoticePushBean
import ct4.common.helper.PushSettings
import ct4.common.push.PushHelper
import ct4.common.user.UserSession
import com.galvenia.spush.core.woker.TagsWorker
import json.JsonHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ServiceManager
import env.EnvHolder
import api.AccountApi
import prefs.PreferenceStore

object PushLanguageManager {

    // 已登录时使用推送语言，否则使用应用当前语言
    var currentLanguage : Language? = null
        get() {
            // With no user in session, the saved user JSON for the current env is loaded from the
            // default preference file, for example under key "key_user_info_RELEASE".
            if (UserSession.currentUser == null) {
                val key = "key_user_info_" + EnvHolder.getEnv()
                val store = PreferenceStore.Holder.instance
                val userInfoStr = store.getString(store.defaultSpName, key)
                UserSession.currentUser = JsonHelper.converter.fromJson(userInfoStr, UserBean::class.java)
            }
            // The stored field is returned only for a logged-in user; otherwise reads fall through
            // to the app language, even right after the setter runs.
            return if (UserSession.currentUser != null) {
                 field
            } else {
                LanguageHelper.currentLanguage
            }
        }

    /**
     * With env tag T and language index 4, for example, the tag is "T_LANG_4"; a null language
     * gives null.
     */
    fun buildLanguageTag(): String? {
        return if (currentLanguage != null) {
            "${PushHelper.getEnvTag()}_LANG_${currentLanguage!!.index()}"
        } else {
            null
        }
    }

    fun applyNoticePush(noticePushJson: String?) {
        if (noticePushJson.isNullOrBlank()) return

        val bean = JsonHelper.converter.fromJson(noticePushJson, NoticePushBean::class.java)!!
        updateLanguage(bean)

        // 获取并存储推送设置
        PushSettings.setAnnounceNoticePushEnabled(bean.announceNoticeStatus == 1)
        // Each switch is on only for status 1; any other value, including 0, turns it off.
        PushSettings::systemMsgSwitch.updateSwitch(bean.sysPushStatus == 1)
        PushSettings::flashMsgSwitch.updateSwitch(bean.aiNewsPushStatus == 1)
        PushSettings::calendarMsgSwitch.updateSwitch(bean.calendarPushStatus == 1)
        PushSettings::accountMsgSwitch.updateSwitch(bean.accountPushStatus == 1)
        PushSettings::warningMsgSwitch.updateSwitch(bean.alertPushStatus == 1)
    }

    fun updateLanguage(noticePushBean: NoticePushBean) {
        // The old tag is built before currentLanguage is reassigned, so it names the language
        // being left; tagRequestId is post-incremented, giving each enqueued request its own id.
        currentLanguage?.apply {
            // 移除当前语言Tag
            TagsWorker.enqueue(PushHelper.tagRequestId++, 3, setOf("${PushHelper.getEnvTag()}_LANG_${index()}"))
        }
        // 更新本地语言
        currentLanguage =
            when (noticePushBean.noticeLang) {
                "cn" -> Language.ZH_HANS
                "tw" -> Language.ZH_HANT
                "in", "id" -> Language.ID
                null, "" -> Language.EN
                else -> {
                    // Any other code takes the first Language whose locale language equals it, and
                    // a code that no locale matches gives EN.
                    Language.values().firstOrNull { it.locale().language == noticePushBean.noticeLang } ?: Language.EN
                }
            }
        // 设置后台Tag
        buildLanguageTag()?.apply {
            TagsWorker.enqueue(PushHelper.tagRequestId++, 1, setOf(this))
        }
    }

    /**
     * Launches on a fresh IO scope with no owner, so the request isn't cancelled with any screen.
     */
    fun updatePushLanguageConfigs() {
        // 接口获取推送配置
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val model = ServiceManager.getService(
                    AccountApi::class.java,
                    EnvHolder.currentEnvData.apiHost
                ).getNoticePush()
                // Only a fully successful response with data is applied; a failed one leaves the
                // language and switches unchanged.
                if (model.completeSuccess && model.data != null) {
                    val noticePushBean = model.data as NoticePushBean
                    noticePushBean.apply {
                        updateLanguage(this)

                        // 获取并存储推送设置
                        PushSettings.setAnnounceNoticePushEnabled(this.announceNoticeStatus == 1)
                        PushSettings::systemMsgSwitch.updateSwitch(this.sysPushStatus == 1)
                        PushSettings::flashMsgSwitch.updateSwitch(this.aiNewsPushStatus == 1)
                        PushSettings::calendarMsgSwitch.updateSwitch(this.calendarPushStatus == 1)
                        PushSettings::accountMsgSwitch.updateSwitch(this.accountPushStatus == 1)
                        PushSettings::warningMsgSwitch.updateSwitch(this.alertPushStatus == 1)
                    }
                }
            } catch (e: Exception) {
                // Network or parse failures are reported through trackError instead of ending the
                // coroutine with an uncaught exception.
                e.trackError()
            }
        }
    }
}

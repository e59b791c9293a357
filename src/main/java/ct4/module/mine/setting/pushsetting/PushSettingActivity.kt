/*
 * Shows and edits the user's push notification settings. The master system-notification switch
 * saves a preference, updates push tags, sets all five category flags in PushSettings, and shows
 * or hides the five category switches. The category switches and the language picker result each
 * build a NoticePushBean from what the views show. That bean goes to the presenter only when it
 * differs from the last committed one. The server state is loaded at the end of initViews and
 * arrives in renderPushStatus, which sets currentNoticeBean; commitPendingBean later promotes the
 * pending bean to current.
 */
package ct4.module.mine.setting.pushsetting

import com.jeremyliao.liveeventbus.LiveEventBus

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.galvenia.spush.core.woker.TagsWorker
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.UserBean
import ct4.common.entity.user.NoticePushBean
import ct4.common.helper.PushSettings
import ct4.common.language.LanguageHelper
import ct4.common.push.PushHelper
import ct4.common.simpleRouter.Route
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.ActivityMessagePushSettingBinding
import env.EnvHolder
import json.JsonHelper
import ct4.module.mine.setting.language.LanguageLabels
import prefs.PreferenceStore
import bh.updateSwitch

@Route(key = "MINE_PUSH_SETTING", type = PushSettingActivity.DEFAULT_TYPE)
class PushSettingActivity : CT4BaseMVPActivity<ActivityMessagePushSettingBinding>(), PushSettingView {

    /**
     * Gives the presenter through presenterLazy.value, which serves both the initial load and
     * every update request.
     */
    private val presenterLazy = PresenterLazy(
        PushSettingPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )
    /**
     * Assigned in initViews with AuthenticationOpenView(this) as its result callback, so it must
     * not be read before initViews runs.
     */
    lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    /** Back from the language list in push mode: the picked language is shown and sent. */
    lateinit var languageResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the state taken as matching the server; uploadPendingBean compares against it to skip
     * sending an unchanged bean, and only renderPushStatus and commitPendingBean assign it.
     */
    var currentNoticeBean: NoticePushBean? = null
    /**
     * Rebuilt on every uploadPendingBean call and cleared by commitPendingBean.
     */
    var pendingNoticeBean: NoticePushBean? = null  // 用户点击后的临时状态


    companion object {
        const val DEFAULT_TYPE = 0

    }

    override fun createBinding(): ActivityMessagePushSettingBinding {
        return ActivityMessagePushSettingBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // The Activity Result API requires launchers to be registered before the activity reaches
        // STARTED.
        settingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                AuthenticationOpenView(this));
        languageResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val code = result.data?.getStringExtra("result_selected_language")
                // A cancelled pick, or a result without a language code, leaves both the label and
                // the server untouched.
                if (result.resultCode == RESULT_OK && code != null) {
                    showNotificationLanguage(code)
                    // Must run after showNotificationLanguage, because uploadPendingBean reads the
                    // language back from the label just set; in the reverse order the old language
                    // would be sent.
                    uploadPendingBean()
                }
            }

        // 初始化系统通知开关状态
        binding!!.systemNotification.switchView.isChecked = PushSettings.isNotificationEnabled()
        // The category switches are hidden whenever system notifications are off.
        setSwitchesVisible(PushSettings.isNotificationEnabled())
        // 设置系统通知开关的点击监听
        binding!!.systemNotification.switchView.setOnClickListener {
            val newState = binding!!.systemNotification.switchView.isChecked()
            saveSystemNotificationSwitch(newState)  // 保存系统开关并管理标签
        }
        // 用户信息未加载时从本地缓存读取
        if(UserSession.currentUser == null){
            // The key is "key_user_info_" followed by the environment name, so each environment
            // caches its own user.
            val userInfoStr = PreferenceStore.KeyValueStoreBuilder.instance.getString(PreferenceStore.KeyValueStoreBuilder.instance.preferences,"key_user_info_" + EnvHolder.envName())
            UserSession.currentUser = JsonHelper.Gson2.fromJson(userInfoStr, UserBean::class.java)
        }
        binding!!.run {
            // The notification language row is shown only if a user is available once the cache
            // fallback above has run.
            if (UserSession.currentUser != null) {
                itemNotificationLanguage.visibility = View.VISIBLE
                // The row tap only moves focus to the label and hides the soft keyboard using the
                // label's window token; it opens nothing here.
                itemNotificationLanguage.setOnClickListener { view: View? ->
                    binding!!.itemNotificationLanguage.extraText.requestFocus()// 获取焦点，但不显示输入法
                    val imm: InputMethodManager = ContextCompat.getSystemService(
                        (this@PushSettingActivity)!!,
                        InputMethodManager::class.java
                    )!!
                    imm.hideSoftInputFromWindow(binding!!.itemNotificationLanguage.extraText.windowToken, 0) // 隐藏软键盘
                }
            } else {
                itemNotificationLanguage.visibility = View.GONE
            }
        }

        //消息设置
        binding!!.systemInformation.switchView.setOnClickListener {   //系统通知
            // Every category tap sends the whole bean built from all five switches and the
            // language, not just the flag that changed.
            uploadPendingBean()
        }
        binding!!.newsletter.switchView.setOnClickListener {  //AI新闻资讯
            uploadPendingBean()
        }
        binding!!.pushCalendar.switchView.setOnClickListener {  //日历日程
            uploadPendingBean()
        }
        binding!!.pushAccountInfo.switchView.setOnClickListener {  //账户到账
            uploadPendingBean()
        }
        binding!!.pushWarning.switchView.setOnClickListener {  //风险提醒
            uploadPendingBean()
        }
        // -------------------------必要初始化函数------------------------------------
        presenterLazy.value.v2pGetPushAuthInfo()
    }

    /**
     * Picks the supported language whose locale code equals code; a null or unmatched code falls
     * back to LanguageHelper.currentLanguage. For example, renderPushStatus(null) shows the app's
     * current language.
     */
    fun showNotificationLanguage(code: String?) {
        val curLanguage =
            LanguageHelper.SUPPORTED_LANGUAGES.find { LanguageHelper.localeToCode(it.locale()) == code }
                ?: LanguageHelper.currentLanguage
        val curLanguageLabel = LanguageLabels.label(curLanguage, this)
        binding!!.itemNotificationLanguage.setExtraText(curLanguageLabel)
    }

    /**
     * Checks all five switches and sets their PushSettings flags to true, but sends nothing to the
     * server because uploadPendingBean is not called.
     */
    fun enableAllSwitches() {
        binding!!.run {
            systemInformation.switchView.isChecked = true
            newsletter.switchView.isChecked = true
            pushCalendar.switchView.isChecked = true
            pushAccountInfo.switchView.isChecked = true
            pushWarning.switchView.isChecked = true
        }
        PushSettings::systemMsgSwitch.updateSwitch(true)
        PushSettings::flashMsgSwitch.updateSwitch(true)
        PushSettings::calendarMsgSwitch.updateSwitch(true)
        PushSettings::accountMsgSwitch.updateSwitch(true)
        PushSettings::warningMsgSwitch.updateSwitch(true)

    }

    /**
     * Changes visibility only; the checked state of each switch is kept.
     */
    fun setSwitchesVisible(isAllowed: Boolean) {
        binding!!.run {
            systemInformation.visibility = if (isAllowed) View.VISIBLE else View.GONE
            newsletter.visibility = if (isAllowed) View.VISIBLE else View.GONE
            pushCalendar.visibility = if (isAllowed) View.VISIBLE else View.GONE
            pushAccountInfo.visibility = if (isAllowed) View.VISIBLE else View.GONE
            pushWarning.visibility = if (isAllowed) View.VISIBLE else View.GONE

        }
    }

    fun saveSystemNotificationSwitch(isAllowed: Boolean) {
        PreferenceStore.KeyValueStoreBuilder.instance.putBoolean("SP_PUSH_SYSTEM_NOTIFICATION", isAllowed)
        // The check runs after the preference write above, so the tag branch follows the new
        // state. In both branches sequence++ passes the current value and advances it, giving each
        // tag update its own number.
        if (PushSettings.isNotificationEnabled()) {
            TagsWorker.updateTags(PushHelper.sequence++, 1, listOf(PushHelper.getEnvTag() + "_NOTICE"))
        } else {
            TagsWorker.updateTags(PushHelper.sequence++, 3, listOf(PushHelper.getEnvTag() + "_NOTICE"))
        }
        // The five category flags all follow the master switch here; no bean is uploaded from this
        // path.
        PushSettings.setSystemPushEnabled(isAllowed)
        //其他分支开关
        PushSettings.setNewsletterPushEnabled(isAllowed)
        PushSettings.setCalendarPushEnabled(isAllowed)
        PushSettings.setAccountPushEnabled(isAllowed)
        PushSettings.setWarningPushEnabled(isAllowed)
        //开关状态
        setSwitchesVisible(isAllowed)
        // Posts the new state to whoever listens on "system_notify_switch".
        LiveEventBus.get<Any?>("system_notify_switch").post(isAllowed)

    }

    /**
     * 点击后才把临时bean提交为最终 curBean，用于 curBean 差异对比
     */
    override fun commitPendingBean() {
        // The order matters: pending must be copied before it is cleared.
        currentNoticeBean = pendingNoticeBean
        pendingNoticeBean = null
    }

    /**
     * 提交 curBean 到后台(不改变 curBean,增强鲁棒性,不存在,直接退出)
     */
    fun uploadPendingBean() {
        binding!!.run {
            var lang = itemNotificationLanguage.extraText.text.toString()
            // If the label is empty, the method returns before building a bean, so nothing is sent
            // until a language is shown.
            if (lang.isEmpty()) return
            // Turns the displayed label back into a language code through fromLabel and
            // localeToCode. A label written by showNotificationLanguage(code) therefore maps back
            // to that code.
            lang = LanguageHelper.localeToCode(
                LanguageLabels.fromLabel(this@PushSettingActivity, lang).locale()
            )
            // Each switch becomes 1 when checked and 0 otherwise, in the order NoticePushBean's
            // constructor takes them.
            val sysPushStatus = if (systemInformation.switchView.isChecked()) 1 else 0
            val aiNewsPushStatus = if (newsletter.switchView.isChecked()) 1 else 0
            val calendarPushStatus = if (pushCalendar.switchView.isChecked()) 1 else 0
            val accountPushStatus = if (pushAccountInfo.switchView.isChecked()) 1 else 0
            val alertPushStatus = if (pushWarning.switchView.isChecked()) 1 else 0
            pendingNoticeBean = NoticePushBean(lang, sysPushStatus,aiNewsPushStatus,calendarPushStatus,accountPushStatus,alertPushStatus)
            // Uses NoticePushBean's equals. Because run is inline, this return leaves
            // uploadPendingBean itself; pendingNoticeBean stays set but is not sent.
            if (pendingNoticeBean == currentNoticeBean) {
                return
            }
        }
        // Sending does not change currentNoticeBean; only commitPendingBean or renderPushStatus
        // does.
        pendingNoticeBean?.let {
            presenterLazy.value.v2pUpdatePushAuthInfo(it)
        }
    }

    /**
     * 渲染 curBean
     */
    override fun renderPushStatus(data: NoticePushBean?) {
        // A null bean turns all five switches off and shows the app's current language.
        currentNoticeBean = data
        showNotificationLanguage(currentNoticeBean?.noticeLang)
        binding!!.run {
            // The null check plus the safe call make a missing bean read as off rather than
            // throwing.
            systemInformation.switchView.isChecked =
                currentNoticeBean != null && currentNoticeBean?.sysPushStatus == 1
            newsletter.switchView.isChecked =
                currentNoticeBean != null && currentNoticeBean?.aiNewsPushStatus == 1
            pushCalendar.switchView.isChecked =
                currentNoticeBean != null && currentNoticeBean?.calendarPushStatus == 1
            pushAccountInfo.switchView.isChecked =
                currentNoticeBean != null && currentNoticeBean?.accountPushStatus == 1
            pushWarning.switchView.isChecked =
                currentNoticeBean != null && currentNoticeBean?.alertPushStatus == 1
        }
    }

    /**
     * 刷新 curBean
     */
    override fun refreshPushStatus() {
        // Redraws the views from the committed bean, so any toggle that was not committed
        // disappears from the screen.
        renderPushStatus(currentNoticeBean)
    }

}

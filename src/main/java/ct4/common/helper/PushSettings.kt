package ct4.common.helper

import androidx.core.app.NotificationManagerCompat
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.spush.core.woker.TagsWorker
import ct4.common.BaseApplication
import ct4.common.entity.UserBean
import ct4.common.push.PushHelper
import ct4.common.user.UserSession
import env.EnvHolder
import json.JsonHelper
import prefs.PreferenceStore

object PushSettings {
    var notificationsEnabled = false
        private set
    // The following flags indicate whether specific push notification categories are enabled
    private var accountPushEnabled = false
    private var warningPushEnabled = false

    /*
     * The stored per-category switches: setting one, as when the server's push settings are
     * applied, goes through its setter, which also subscribes or unsubscribes the category's tag.
     */
    var systemMsgSwitch: Boolean
        get() = storedSwitch("SP_PUSH_SYSTEM_INFORMATION")
        set(value) = setSystemPushEnabled(value)

    var flashMsgSwitch: Boolean
        get() = storedSwitch("SP_PUSH_NEWSLETTER")
        set(value) = setNewsletterPushEnabled(value)

    var calendarMsgSwitch: Boolean
        get() = storedSwitch("SP_PUSH_CALENDAR")
        set(value) = setCalendarPushEnabled(value)

    var accountMsgSwitch: Boolean
        get() = storedSwitch("SP_PUSH_ACCOUNT_INFORMATION")
        set(value) = setAccountPushEnabled(value)

    var warningMsgSwitch: Boolean
        get() = storedSwitch("SP_PUSH_WARNING_REMINDER")
        set(value) = setWarningPushEnabled(value)

    private fun storedSwitch(key: String): Boolean =
        PreferenceStore.getBoolean(PreferenceStore.instance.fileName, key, true)

    // Checks if notifications are enabled
    fun isNotificationEnabled(): Boolean {
        // Every per-category check depends on this. When the OS blocks notifications it returns
        // false regardless of the stored switch, which defaults to true.
        val enabled = NotificationManagerCompat.from(BaseApplication.instance).areNotificationsEnabled()
        if (enabled) {
            return PreferenceStore.getBoolean(PreferenceStore.instance.fileName, "SP_PUSH_SYSTEM_NOTIFICATION", true)
        }
        return enabled
    }

    /** The app's own master switch of push notifications (read by [isNotificationEnabled]). */
    fun setSystemNotificationEnabled(enabled: Boolean) {
        PreferenceStore.instance.putBoolean("SP_PUSH_SYSTEM_NOTIFICATION", enabled)
    }

    // Checks if calendar push notifications are enabled
    fun isCalendarPushEnabled(): Boolean {
        return isNotificationEnabled() &&
            PreferenceStore
                .getBoolean(PreferenceStore.instance.fileName, "SP_PUSH_CALENDAR", true)
    }

    // Checks if account push notifications are enabled
    fun isAccountPushEnabled(): Boolean {
        // Also refreshes the cached accountPushEnabled field.
        accountPushEnabled =
            isNotificationEnabled() &&
                PreferenceStore
                    .getBoolean(PreferenceStore.instance.fileName, "SP_PUSH_ACCOUNT_INFORMATION", true)
        return accountPushEnabled
    }

    // Sets the account push notification status and performs additional actions based on the new status
    fun setAccountPushEnabled(enabled: Boolean) {
        // The stored flag is false whenever OS notifications are off, even if enabled is true.
        accountPushEnabled = enabled && isNotificationEnabled()
        PreferenceStore.instance.putBoolean("SP_PUSH_ACCOUNT_INFORMATION", accountPushEnabled)
        if (accountPushEnabled) {
            // Tag action 1 subscribes and 3 unsubscribes. When there is no account tag nothing is
            // enqueued and requestSeq is not advanced.
            PushHelper.accountTags?.run {
                TagsWorker.TagsEnqueuer.enqueue(PushHelper.requestSeq++, 1, this)
            }
        } else {
            PushHelper.accountTags?.run {
                TagsWorker.TagsEnqueuer.enqueue(PushHelper.requestSeq++, 3, this)
            }
        }
    }

    // Checks if warning push notifications are enabled
    fun isWarningPushEnabled(): Boolean {
        warningPushEnabled =
            isNotificationEnabled() &&
                PreferenceStore.getBoolean(PreferenceStore.instance.fileName, "SP_PUSH_WARNING_REMINDER", true)
        return warningPushEnabled
    }

    // Checks if newsletter push notifications are enabled
    fun isNewsletterPushEnabled(): Boolean {
        return isNotificationEnabled() &&
            PreferenceStore.getBoolean(PreferenceStore.instance.fileName, "SP_PUSH_NEWSLETTER", true)
    }

    // Checks if system push notifications are enabled
    fun isSystemPushEnabled(): Boolean {
        return isNotificationEnabled() &&
            PreferenceStore.getBoolean(PreferenceStore.instance.fileName, "SP_PUSH_SYSTEM_INFORMATION", true)
    }

    // Sets the calendar push notification status and performs additional actions based on the new status
    fun setCalendarPushEnabled(enabled: Boolean) {
        // As with the other setters, OS notifications being off forces the stored value to false.
        val realEnabled = enabled && isNotificationEnabled()
        PreferenceStore.instance.putBoolean("SP_PUSH_CALENDAR", realEnabled)
        PushHelper.syncCalendarTag()
    }

    fun setNewsletterPushEnabled(b: Boolean) {
        val realEnabled = b && isNotificationEnabled()
        PreferenceStore.instance.putBoolean("SP_PUSH_NEWSLETTER", realEnabled)
        PushHelper.syncNewsletterTags()
    }

    fun setWarningPushEnabled(b: Boolean) {
        this.warningPushEnabled = b && isNotificationEnabled()
        // The raw b is stored here. The check below re-reads it together with OS state and
        // overwrites warningPushEnabled before it is posted.
        PreferenceStore.instance.putBoolean("SP_PUSH_WARNING_REMINDER", b)
        // Subscribe to or unsubscribe from the quotes tag
        if (isWarningPushEnabled()) {
            TagsWorker.TagsEnqueuer.enqueue(PushHelper.requestSeq++, 1, setOf(PushHelper.getEnvTag() + "_QUOTES"))
        } else {
            TagsWorker.TagsEnqueuer.enqueue(PushHelper.requestSeq++, 3, setOf(PushHelper.getEnvTag() + "_QUOTES"))
        }
        LiveEventBus.get<Boolean>("warn_notify_switch").post(warningPushEnabled)
    }

    fun setSystemPushEnabled(b: Boolean) {
        val realEnabled = b && isNotificationEnabled()
        PreferenceStore.instance.putBoolean("SP_PUSH_SYSTEM_INFORMATION", realEnabled)
        PushHelper.syncSystemTag()
    }

    fun setAnnounceNoticePushEnabled(b: Boolean) {
        val store = PreferenceStore.instance
        // Load the cached user from preferences when it is not in memory yet
        if (UserSession.currentUser == null) {
            // Cached user JSON is keyed per environment.
            val key = "key_user_info_" + EnvHolder.envKey()
            val json = store.readString(store.fileName, key)
            UserSession.currentUser = JsonHelper.Gson2.fromJson(json, UserBean::class.java)
        }
        val user = UserSession.currentUser
        // Without a user the switch is stored under user id 0.
        store.putBoolean("SP_PUSH_ANNOUNCE_NOTICE_${user?.userId ?: 0L}", b)
        PushHelper.syncSystemTag()
    }

}

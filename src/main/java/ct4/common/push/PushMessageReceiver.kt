/*
 * Receives the push SDK's callbacks and routes each message by kind. Tapped notifications open or
 * feed the home screen, and arriving notifications are shown or suppressed by type. Custom
 * messages become event-bus posts, a notice-language update or a warning sound. The
 * registration-id and alias callbacks restore the user from preferences when the session is empty,
 * then bind the alias; the id saved on registration is read back by the alias check.
 */
package ct4.common.push

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import push.ChartHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.common.utils.BLActivityLifecycleUtils
import com.galvenia.spush.core.bean.SCustomMessage
import com.galvenia.spush.core.bean.SNotificationMessage
import com.galvenia.spush.core.bean.SPushMessage
import com.galvenia.spush.core.manager.PushApiClient
import com.galvenia.spush.core.service.SPushMessageReceiver
import com.galvenia.spush.core.utils.NotificationUtils
import com.galvenia.spush.core.utils.SpushPrefs
import ct4.common.BaseApplication
import ct4.common.R
import ct4.common.entity.UserBean
import ct4.common.entity.market.EarlyWarningPush
import ct4.common.language.PushLanguageManager
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.user.UserSession
import env.EnvHolder
import app.support.UiHelpers
import json.JsonHelper
import org.json.JSONObject
import prefs.PreferenceStore
import logging.Logger

class PushMessageReceiver : SPushMessageReceiver() {
    private val tag = "PushMessageReceiver"
    override fun onNotificationOpened(context: Context?, notificationMessage: SNotificationMessage) {
        Logger.log(tag, "onNotifyMessageOpened: $notificationMessage")
        var extras = notificationMessage.extras
        // This is a plain substring test on the raw string; the extras are replaced only when
        // attach holds a non-blank value, otherwise the whole string is parsed.
        if (extras?.contains("attach") == true) {
            val stringFromJson = JsonHelper.getValuefromJson(extras, "attach")
            if (!stringFromJson.isNullOrBlank()) {
                extras = stringFromJson
            }
        }

        try {
            val notificationMsgBean = JsonHelper.fromJson(extras, NotificationMsgBean::class.java)
            // Any failure here, such as a missing HOME_ACTIVITY route making the cast fail or a
            // null parse result reaching a !! below, is caught and logged, and nothing opens.
            val targetClass = SimpleRouter.RouteMap?.get("HOME_ACTIVITY")?.targetClass as Class<Activity>
            val activities: List<Activity> = BLActivityLifecycleUtils.Holder.INSTANCE.getActivityList()
            var inStack = false
            // Only an exact class match counts; a subclass of the home activity does not mark it
            // as in the stack.
            for (activity in activities) {
                if (activity.javaClass == targetClass) {
                    inStack = true
                    break
                }
            }

            if (inStack) {
                ChartHelper.onPushReceived(notificationMsgBean!!)
            } else {
                // Home is not running: open it and hand over the push data
                val route = RouteBuilder("HOME_ACTIVITY")
                route.extras.putParcelable("HOME_PUSH_DATA_KEY", notificationMsgBean!!)
                UiHelpers.applyHomeFlags(route)
                route.navigate()
            }
        } catch (e: Exception) {
            UiHelpers.logError(e)
        }
    }

    /**
     * The type in the extras decides whether the SDK notification is displayed; blank extras show
     * nothing, and unparsable JSON is logged without showing one.
     */
    override fun onNotificationReceived(context: Context?, notificationMessage: SNotificationMessage) {
        Logger.log(tag, "onNotifyMessageArrived: $notificationMessage")
        val extras = notificationMessage.extras
        if (!extras.isNullOrBlank()) {
            try {
                val jsonObject = JSONObject(extras)
                jsonObject.optString("data")
                val type = jsonObject.optInt("type")
                // Type 1 never shows a notification, and type 4 shows one only while the app is in
                // the background. Any other value, including a missing type (read as 0), always shows one.
                when (type) {
                    1 -> {}
                    4 -> if (BaseApplication.paused) {
                        NotificationUtils.sendNotify(notificationMessage)
                    }
                    else -> NotificationUtils.sendNotify(notificationMessage)
                }
            } catch (e: Exception) {
                UiHelpers.logError(e)
            }
        }
    }

    /**
     * Custom messages carry a JSON object whose attach field is itself a JSON string holding type
     * and data; blank extras return at once, and any parse error, including a missing attach, is
     * printed and dropped.
     */
    override fun onCustomMessageReceived(context: Context?, customMessage: SCustomMessage) {
        Logger.log(tag, "onMessage: $customMessage")
        try {
            val jsonString = customMessage.extras
            if (jsonString.isNullOrBlank()) {
                return
            }
            val json = JSONObject(jsonString)
            val attach: String = json.optString("attach")
            val jsonObject = JSONObject(attach)
            val data = jsonObject.optString("data")
            // A missing type reads as 0 and is treated as a system notice; types other than 0, 1,
            // 4 and 5 are ignored.
            when (jsonObject.optInt("type")) {
                // Blank data posts nothing; otherwise the raw data string goes to SYSTEM_NOTICE
                // observers.
                0 -> data?.takeUnless {
                    it.isBlank()
                }?.let {
                    LiveEventBus.get<Any>("SYSTEM_NOTICE").post(it)
                }
                // A forced-offline notice counts only when a user is logged in and the userId in
                // data equals the session id as text, e.g. session id 42 matches "42" but not
                // "042".
                1 -> {
                    val type = JsonHelper.getValuefromJson(data, "type")?.toIntOrNull()
                    val userId = JsonHelper.getValuefromJson(data, "userId")
                    if (UserSession.isLoggedIn() && UserSession.getUserId().toString() == userId) {
                        // In the background only a flag is set (the dialog shows on the next resume).
                        // In the foreground the parsed type is posted, which is null if it is not numeric.
                        if (BaseApplication.paused) {
                            ForceOfflineFlag.needNotify = true
                        } else {
                            LiveEventBus.get<Any>("FORCE_OFFLINE_NOTIFY").post(type)
                        }
                    }
                }
                5 -> PushLanguageManager.applyNoticePush(data)
                // An early warning needs id, content and date; if one is missing, !! throws before
                // the post, the outer catch prints it, and no sound plays.
                4 -> data?.takeUnless { it.isBlank() }
                    ?.let {
                        val id = JsonHelper.getValuefromJson(it, "id")
                        val content = JsonHelper.getValuefromJson(it, "content")
                        val date = JsonHelper.getValuefromJson(it, "date")
                        LiveEventBus.get<Any>("PUSH_OFFER_EARLY_WARNING")
                            .post(EarlyWarningPush(id!!, content!!, date!!))
                        // notify is a bit mask and the sound plays only when bit 0x4 is set: 5
                        // (0b101) plays, 3 (0b011) does not, and a non-numeric value plays
                        // nothing.
                        JsonHelper.getValuefromJson(it, "notify")
                            ?.toIntOrNull()
                            ?.takeIf { n: Int -> (n and 0x4) == 0x4 }
                            ?.let {
                                // A null player from create is skipped silently; starting and
                                // releasing are left to the two listeners, which both hold this
                                // same instance.
                                val mediaPlayer = MediaPlayer.create(BaseApplication.getContext().applicationContext, R.raw.warn_sound)
                                if (mediaPlayer != null) {
                                    mediaPlayer.setAudioAttributes(android.media.AudioAttributes.Builder().setLegacyStreamType(android.media.AudioManager.STREAM_MUSIC).build())
                                    mediaPlayer.setOnPreparedListener(StartOnPreparedListener(mediaPlayer))
                                    mediaPlayer.setOnCompletionListener(
                                        ReleaseOnCompletionListener(
                                            mediaPlayer
                                        )
                                    )
                                }
                            }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A non-blank id is saved. The alias is bound only when a user is in session after the
     * restore, and the id is uploaded even when nobody is signed in.
     */
    override fun onRegIdReceived(context: Context?, regId: String) {
        Logger.log(tag, "onRegister | RegistrationId: $regId")
        if (regId.isBlank()) {
            return
        }
        val store = PreferenceStore.Holder.INSTANCE
        regId.takeIf { it.isNotBlank() }
            ?.let { store.putString("sp_key_registration_id", it) }

        if (UserSession.currentUser == null) {
            val key = "key_user_info_" + EnvHolder.getEnvTag()
            val string = store.getString(store.prefs, key)
            UserSession.currentUser = JsonHelper.fromJson(string, UserBean::class.java)
        }
        if (UserSession.currentUser != null) {
            PushHelper.bindAlias()
        }
        PushHelper.uploadRegId()
    }

    /**
     * If the reported alias equals envTag_registrationId (e.g. tag T and id R1 give T_R1), the
     * callback returns. Otherwise, or with a blank alias, it restores the user and binds the
     * alias.
     */
    override fun onPushMessageReceived(context: Context?, pushMessage: SPushMessage) {
        Logger.log(tag, "onAliasOperatorResult: $pushMessage")
        val store = PreferenceStore.Holder.INSTANCE
        if (pushMessage.alias?.isNotBlank() == true) {
            val pushAlias = pushMessage.alias
            val envTag: String = PushHelper.getEnvTag()
            var registrationId: String? = store.getString(store.prefs, "sp_key_registration_id")
            // The id is looked up in order: the saved preference, then the SDK client's field,
            // then the SDK's own regId preference, else an empty string. A fallback that is found
            // gets saved, so later checks skip this lookup.
            if (registrationId.isNullOrBlank()) {
                registrationId = PushApiClient.registrationId ?: SpushPrefs.readPref("regId") ?: ""
                if (!registrationId.isNullOrBlank()) {
                    store.putString("sp_key_registration_id", registrationId)
                }
            }
            if (pushAlias == "${envTag}_${registrationId}") {
                return
            }
        }
        if (UserSession.currentUser == null) {
            val key = "key_user_info_" + EnvHolder.getEnvTag()
            val string = store.getString(store.prefs, key)
            UserSession.currentUser = JsonHelper.fromJson(string, UserBean::class.java)
        }
        if (UserSession.currentUser != null) {
            PushHelper.bindAlias()
        }
    }
}

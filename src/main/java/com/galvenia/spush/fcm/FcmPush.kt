/*
 * Provides Firebase Cloud Messaging as one push provider. It reports itself enabled only when
 * Google Play services answers SUCCESS. init turns on auto-init and asks for the current token,
 * and onTokenFetched binds that token to this instance. When a delivered notification is opened,
 * its intent extras become an SNotificationMessage, which goes to MessageDispatcher with code 4.
 */
package com.galvenia.spush.fcm

import android.content.Context
import android.content.Intent
import android.util.Log
import basepush.BasePush
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ktx.messaging
import com.google.gson.Gson
import com.galvenia.spush.core.bean.SNotificationMessage
import com.galvenia.spush.core.constant.ManufactureType
import com.galvenia.spush.core.manager.MessageDispatcher
import json.JsonHelper.toJsonString
import openmsg.OpenMessage
import aop.advice2.AppUtils

class FcmPush : BasePush() {
    override val manufactureType: ManufactureType
        get() = ManufactureType.FCM

    override fun isEnable(): Boolean {
        val availability = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(AppUtils.getApplication())
        // Any other status, such as services missing, disabled or needing an update, makes the
        // provider report disabled.
        return availability == com.google.android.gms.common.ConnectionResult.SUCCESS
    }

    override fun init(context: Context) {
        // Auto init enabled
        Firebase.messaging.isAutoInitEnabled = true
        // The instance is passed along so the static callback can bind the token to this provider.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { onTokenFetched(this, it) }
    }

    companion object {
        /**
         * The FCM token request ended. On failure it is only logged, and nothing is bound until
         * onNewToken delivers one.
         */
        @JvmStatic
        fun onTokenFetched(push: FcmPush?, task: com.google.android.gms.tasks.Task<String>) {
            // A failed fetch is logged and returns without binding anything.
            if (!task.isSuccessful) {
                val err = "Fetching FCM registration token failed  ${task.exception}"
                Log.e("STLPush", "[FcmPush]: $err")
                return
            }
            // Get new FCM registration token
            val token = task.result
            val msg = "[getDeviceToken] token:  $token"
            Log.i("STLPush", "[FcmPush]: $msg")
            // Binding is skipped when either the provider or the token is null.
            if (token != null) push?.bindManufacturerToken(token)
        }
    }

    /**
     * Logs the extras as {key=value, ...}, or "null" when the intent carries none.
     */
    override fun onNotifyMessageOpened(intent: Intent) {
        Log.i(
            "STLPush", "[FcmPush]: onNotifyMessageOpened: ${intent.extras?.let {
                it.keySet().joinToString(prefix = "{", postfix = "}") { key -> "$key=${it.get(key)}" }
            }}"
        )
        // Without extras, nothing is dispatched.
        intent.extras?.let { bundle ->
            var notifyMessage = buildNotificationMessage(bundle)
            // Only when buildNotificationMessage yields null is a message assembled by hand from
            // the raw FCM keys.
            if (notifyMessage == null) {
                // A missing google.message_id gives an empty id.
                val id = if (bundle.containsKey("google.message_id")) {
                    bundle.getString("google.message_id", "")
                } else ""
                val extras = if (bundle.containsKey("message")) {
                    val openMessageStr = bundle.getString("message", "")
                    // The "message" extra is parsed as an OpenMessage; only its sessionId and
                    // sessionType are kept, re-serialised as a JSON object.
                    val openMessage: OpenMessage = Gson().fromJson(openMessageStr, OpenMessage::class.java)
                    try {
                        Gson().toJson(
                            mapOf("sessionId" to openMessage.sessionId, "sessionType" to openMessage.sessionType)
                        )
                    } catch (ignore: Exception) {
                        null
                    }
                } else null
                notifyMessage = SNotificationMessage(
                    spushMsgId = id,
                    spushExtras = extras ?: "",
                    manufactureType = manufactureType
                )
            }
            // Dispatches with code 4 whether the message came from buildNotificationMessage or
            // from the fallback above.
            MessageDispatcher.dispatch(4, notifyMessage.toJsonString())
        }
    }
}

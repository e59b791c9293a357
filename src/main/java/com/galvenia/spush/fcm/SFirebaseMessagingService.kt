/*
 * Receives FCM deliveries and token refreshes for the push module. onMessageReceived first reduces
 * the data payload to a map from one of three shapes. It then acts only on messages that carry a
 * notification block: it builds an SNotificationMessage, dispatches it with code 3, and may also
 * post a local notification. onNewToken forwards each new token to PushApiClient under the FCM
 * type. Every exception in message handling is caught and printed, so a bad payload is dropped
 * without stopping the service.
 */
package com.galvenia.spush.fcm

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.galvenia.common.utils.CommonUtils
import com.galvenia.spush.core.bean.SNotificationMessage
import com.galvenia.spush.core.constant.ManufactureType
import com.galvenia.spush.core.manager.MessageDispatcher
import com.galvenia.spush.core.manager.PushApiClient
import com.galvenia.spush.core.utils.NotificationUtils
import json.JsonHelper.toJsonString
import openmsg.OpenMessage
import org.json.JSONObject

class SFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        try {
            Log.i(
                "STLPush",
                "[SFirebaseMessagingServi]: onMessageReceived: notification: ${message.notification?.toJsonString()} \n data: ${message.data.toJsonString()}"
            )
            val notification = message.notification
            // There are three shapes: a top-level spushMsgId uses the data as-is; a "data" key
            // holds a JSON string that is unpacked; anything else uses the raw data. In the
            // unpacked case getString throws when either key is absent, and the outer catch drops
            // the message.
            val customData = if (message.data.containsKey("spushMsgId")) {
                message.data
            } else if (message.data.containsKey("data")) {
                val jsonCustomData = message.data["data"]

                val customDataObj = JSONObject(jsonCustomData)
                mapOf(
                    "spushMsgId" to customDataObj.getString("spushMsgId"),
                    "spushExtras" to customDataObj.getString("spushExtras"),
                )
            } else message.data
            // Data-only messages with no notification block produce no dispatch and no
            // notification.
            if (notification != null) {
                // Id precedence is spushMsgId, then the FCM messageId, then an empty string.
                val spushMsgId = if (customData.containsKey("spushMsgId")) {
                    customData["spushMsgId"]
                } else {
                    message.messageId ?: ""
                }
                // Extras precedence is spushExtras, then the sessionId/sessionType JSON built from
                // "message", then an empty string.
                val spushExtras = if (customData.containsKey("spushExtras")) {
                    customData["spushExtras"]
                } else {
                    if (customData.containsKey("message")) {
                        val openMessageStr = customData["message"]
                        val openMessage: OpenMessage =
                            Gson().fromJson(openMessageStr, OpenMessage::class.java)
                        try {
                            Gson().toJson(
                                mapOf(
                                    "sessionId" to openMessage.sessionId,
                                    "sessionType" to openMessage.sessionType
                                )
                            )
                        } catch (ignore: Exception) {
                            null
                        }
                    } else ""
                }

                val notifyMessage = SNotificationMessage(
                    spushMsgId = spushMsgId ?: "",
                    manufactureType = ManufactureType.FCM,
                    title = notification.title,
                    content = notification.body,
                    spushExtras = spushExtras ?: ""
                )

                val foreground = CommonUtils.isForeground()

                // Show the notification ourselves only when custom notifications are off and the app is in foreground
                val showNotificationsInPush =
                    PushApiClient.config?.enableCustomNotification != true && foreground

                // The dispatch happens whenever a notification block is present, before and
                // independent of the foreground check.
                MessageDispatcher.dispatch(3, notifyMessage.toJsonString())

                if (showNotificationsInPush) {
                    NotificationUtils.sendNotify(notifyMessage)
                }
            }
        } catch (e: Exception) {
            // Includes JSON, Gson and dispatch failures; the message is then lost.
            e.printStackTrace()
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.i("STLPush", "[SFirebaseMessagingServi]: onNewToken: $token")
        // Runs on every refresh, so the server-side token follows FCM rotation.
        PushApiClient.sendToken(ManufactureType.FCM, token)
    }
}

/*
 * Handles push events that arrive as broadcasts, each carrying an action type and a data string.
 * onReceive logs the intent, drops broadcasts whose stl_data is missing or blank, and hands the
 * data to the matching PushEventListener callback, parsed as JSON except for the regId. onReceive
 * is final, so subclasses cannot change the dispatch. They receive events only by overriding the
 * callbacks, which do nothing here.
 */
package com.galvenia.spush.core.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.galvenia.spush.core.bean.SCmdMessage
import com.galvenia.spush.core.bean.SCustomMessage
import com.galvenia.spush.core.bean.SNotificationMessage
import com.galvenia.spush.core.bean.SPushMessage
import com.galvenia.spush.core.manager.MessageDispatcher
import com.galvenia.spush.core.manager.PushApiClient
import listener.PushEventListener
import org.xutils.db.table.AopMethodInvoker
import app.support.ApiRequests

/**
 * 按 stl_actionType 分发推送事件
 */
open class SPushMessageReceiver : BroadcastReceiver(), PushEventListener {

    final override fun onReceive(context: Context, intent: Intent) {
        // Extras are turned into text only when present; without them the message ends with
        // "null".
        val message = "onReceive: " + intent + "  \n " + intent.extras?.let { AopMethodInvoker.bundleToString(it) }
        val config = PushApiClient.config
        // Logging happens when enableLog is set and also when no config exists yet.
        if ((config == null || config.enableLog)) {
            Log.d("STLPush", "[" + SPushMessageReceiver::class.java.getSimpleName() + "]: " + message)
        }
        val sPushCallback = MessageDispatcher.callback
        val messageContent = intent.getStringExtra("stl_data")
        // The blank check covers every action type, so no callback runs without data.
        if (messageContent == null || messageContent.isBlank()) {
            return
        }
        // A missing stl_actionType reads as 0, which matches no branch and is ignored. Type 1
        // passes the raw string as the regId, and the other types parse it as JSON. 3 is a notification
        // that arrived, 4 one the user opened (as the FCM and socket channels send them).
        when (intent.getIntExtra("stl_actionType", 0)) {
            1 -> {
                // Type 1 passes the string unparsed, so the regId is exactly the broadcast's
                // stl_data.
                onRegIdReceived(context, messageContent)
            }

            2 -> {
                // !! throws if the parser returns null for this string, which aborts onReceive
                // before any callback runs.
                onCustomMessageReceived(
                    context,
                    ApiRequests.fromJsonString(messageContent, SCustomMessage::class.java)!!
                )
            }

            4 -> {
                onNotificationOpened(
                    context,
                    ApiRequests.fromJsonString(messageContent, SNotificationMessage::class.java)!!
                )
            }

            3 -> {
                onNotificationReceived(
                    context,
                    ApiRequests.fromJsonString(messageContent, SNotificationMessage::class.java)!!
                )
            }

            // Type 5 is parsed as a generic SPushMessage rather than a notification or custom
            // message.
            5 ->
                onPushMessageReceived(context, ApiRequests.fromJsonString(messageContent, SPushMessage::class.java)!!)
            6 -> {
                ApiRequests.fromJsonString(messageContent, SPushMessage::class.java)
            }
            7 -> {
                ApiRequests.fromJsonString(messageContent, SCmdMessage::class.java)
            }
        }
    }


    /**
     * No-op default; subclasses override the callbacks they care about.
     */
    override fun onRegIdReceived(context: Context?, regId: String) {
    }

    override fun onNotificationReceived(context: Context?, notificationMessage: SNotificationMessage) {
    }

    override fun onCustomMessageReceived(context: Context?, customMessage: SCustomMessage) {
    }

    override fun onNotificationOpened(context: Context?, notificationMessage: SNotificationMessage) {
    }

    override fun onPushMessageReceived(context: Context?, pushMessage: SPushMessage) {
    }
}

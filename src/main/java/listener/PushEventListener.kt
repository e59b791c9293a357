package listener

import android.content.Context
import com.galvenia.spush.core.bean.SCustomMessage
import com.galvenia.spush.core.bean.SNotificationMessage
import com.galvenia.spush.core.bean.SPushMessage

/** The app's side of the push SDK: one callback per push event. */
interface PushEventListener {
    /** The push server gave this device its push id. */
    fun onRegIdReceived(context: Context?, regId: String)

    /** A notification arrived. */
    fun onNotificationReceived(context: Context?, notificationMessage: SNotificationMessage)

    /** A custom (pass-through) message arrived. */
    fun onCustomMessageReceived(context: Context?, customMessage: SCustomMessage)

    /** The user tapped a notification. */
    fun onNotificationOpened(context: Context?, notificationMessage: SNotificationMessage)

    /** An alias request finished. */
    fun onPushMessageReceived(context: Context?, pushMessage: SPushMessage)
}

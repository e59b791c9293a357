package basepush

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galvenia.spush.core.bean.SNotificationMessage
import org.json.JSONException
import org.json.JSONObject
import aop.advice2.AppUtils
import com.galvenia.spush.core.constant.ManufactureType

/**
 * One vendor push channel (FCM and the like) of the push SDK.
 */
abstract class BasePush {

    abstract val manufactureType: ManufactureType

    /** Whether this channel can work on this device. */
    abstract fun isEnable(): Boolean

    abstract fun init(context: Context)

    /** Called when the user opens a notification this channel delivered. */
    open fun onNotifyMessageOpened(intent: Intent) {
    }

    /**
     * The push SDK's message in the extras of an opened notification: "spushMsgId" and
     * "spushExtras" set flat, or as a JSON object under "data". Null when the extras carry neither.
     */
    protected fun buildNotificationMessage(bundle: Bundle): SNotificationMessage? {
        var msgId = bundle.getString("spushMsgId")
        var extras = bundle.getString("spushExtras")
        if (msgId == null) {
            val data = bundle.getString("data") ?: return null
            try {
                val json = JSONObject(data)
                msgId = json.optString("spushMsgId", "").takeIf { json.has("spushMsgId") }
                extras = json.optString("spushExtras", "")
            } catch (e: JSONException) {
                return null
            }
            if (msgId == null) return null
        }
        return SNotificationMessage(
            spushMsgId = msgId,
            manufactureType = manufactureType,
            title = bundle.getString("title"),
            content = bundle.getString("content") ?: bundle.getString("body"),
            spushExtras = extras ?: "",
        )
    }

    /**
     * Keeps the vendor's registration token as this device's push id ("regId" of the push
     * preferences), where the binding of alias and tags reads it.
     */
    fun bindManufacturerToken(token: String) {
        AppUtils.getApplication().getSharedPreferences("stl_spush", Context.MODE_PRIVATE)
            .edit().putString("regId", token).apply()
    }
}

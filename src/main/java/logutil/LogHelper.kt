package logutil

import android.util.Log

/** Log output of the third-party SDK layer. */
object LogHelper {
    @JvmField
    var enabled: Boolean = true

    @JvmStatic
    fun logDebug(tag: String, msg: String?) {
        if (enabled) Log.d(tag, msg.orEmpty())
    }

    @JvmStatic
    fun logError(tag: String, msg: String?) {
        Log.e(tag, msg.orEmpty())
    }
}

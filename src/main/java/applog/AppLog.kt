package applog

import android.util.Log

/**
 * Log lines of the SDK modules, at the android.util.Log priorities (2 VERBOSE .. 7 ASSERT).
 */
object AppLog {

    @JvmStatic
    fun print(priority: Int, tag: String, msg: String) {
        Log.println(priority, tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

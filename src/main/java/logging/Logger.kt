package logging

import android.content.pm.ApplicationInfo
import android.util.Log
import aop.advice2.AppUtils

/**
 * The app's log calls. Messages go to logcat while logging is enabled; a message given a Class
 * is tagged with the class's simple name.
 */
object Logger {

    private const val DEFAULT_TAG = "Logger"

    /** True in a debuggable build. */
    @JvmStatic
    val isDebug: Boolean
        get() = (AppUtils.self?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    var enabled: Boolean = true

    /** Whether logging is on (the developer screen's log switch). */
    @JvmStatic
    val isEnabled: Boolean
        get() = enabled

    /** The lowest priority printed: VERBOSE while enabled, nothing otherwise. */
    @JvmStatic
    val level: Int
        get() = if (enabled) Log.VERBOSE else Int.MAX_VALUE

    /** Whether HttpUtils logs each request and response in full; follows setLogEnabled. */
    @JvmField
    var fineLogging: Boolean = false

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        this.enabled = enabled
        fineLogging = enabled
    }

    @JvmStatic
    fun log(priority: Int, tag: String?, msg: Any?) {
        if (priority < level) return
        Log.println(priority, tag ?: DEFAULT_TAG, msg.toString())
    }

    @JvmStatic
    fun log(priority: Int, msg: Any?) = log(priority, DEFAULT_TAG, msg)

    @JvmStatic
    fun log(tag: String?, msg: Any?) = log(Log.DEBUG, tag, msg)

    @JvmStatic
    fun d(tag: String?, msg: Any?) = log(Log.DEBUG, tag, msg)

    @JvmStatic
    fun d(cls: Class<*>, msg: Any?) = log(Log.DEBUG, cls.simpleName, msg)

    @JvmStatic
    fun debug(tag: String?, msg: Any?) = log(Log.DEBUG, tag, msg)

    @JvmStatic
    fun debug(cls: Class<*>, msg: Any?) = log(Log.DEBUG, cls.simpleName, msg)

    @JvmStatic
    fun logFor(cls: Class<*>, msg: Any?) = log(Log.DEBUG, cls.simpleName, msg)

    @JvmStatic
    fun info(tag: String?, msg: Any?) = log(Log.INFO, tag, msg)

    @JvmStatic
    fun print(tag: String?, msg: Any?) = log(Log.INFO, tag, msg)

    @JvmStatic
    fun print(priority: Int, tag: String?, msg: Any?) = log(priority, tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: Any?) = log(Log.ERROR, tag, msg)

    @JvmStatic
    fun warn(tag: String?, t: Throwable?) {
        if (Log.WARN < level) return
        Log.w(tag ?: DEFAULT_TAG, t)
    }

    @JvmStatic
    fun error(t: Throwable?) {
        if (Log.ERROR < level) return
        Log.e(DEFAULT_TAG, t?.message, t)
    }

    @JvmStatic
    fun logException(t: Throwable?) = error(t)

    @JvmStatic
    fun logError(t: Throwable?) = error(t)
}

package ct4.common.utils

import android.util.Log
import aop.advice2.AppUtils
import logkit.LogInitializer
import java.io.File

/**
 * Log calls that go through the log kit set up by the application (console and log file). Before
 * the kit is set up they go to logcat.
 */
object LogUtils {

    /** The folder of the log files: "log" under the app's external files, else its files dir. */
    @JvmField
    val logDir: Lazy<File> = lazy {
        val context = AppUtils.getApplication()
        context.getExternalFilesDir("log") ?: File(context.filesDir, "log")
    }

    @JvmStatic
    fun log(priority: Int, tag: String?, msg: String?) {
        val logger = LogInitializer.logger
        if (logger != null) {
            logger.println(priority, tag, msg.toString())
        } else {
            Log.println(priority, tag ?: "LogUtils", msg.toString())
        }
    }

    @JvmStatic
    fun log(tag: String?, msg: String?) = log(Log.DEBUG, tag, msg)

    @JvmStatic
    fun log(priority: Int, msg: String?) = log(priority, null, msg)

    @JvmStatic
    fun logError(e: Throwable) {
        val logger = LogInitializer.logger
        if (logger != null) {
            logger.println(Log.ERROR, null, e)
        } else {
            Log.e("LogUtils", e.message, e)
        }
    }
}

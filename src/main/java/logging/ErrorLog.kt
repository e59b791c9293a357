package logging

import android.util.Log

/** Logs a caught error under the "ErrorLog" tag. */
object ErrorLog {
    @JvmStatic
    fun log(e: Throwable) {
        Log.e("ErrorLog", e.message, e)
    }
}

/** Logs a caught error (see [ErrorLog]). */
fun ilog(e: Throwable) = ErrorLog.log(e)

/** Logs a caught error (see [ErrorLog]). */
fun Throwable.print() = ErrorLog.log(this)

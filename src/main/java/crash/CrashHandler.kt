package crash

import android.content.Context
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Uncaught-exception handler of the main process: writes the crash to a file under
 * files/crash, hands it to the [uploadMonitor], then to the handler that was installed before.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    var context: Context? = null
    var defaultHandler: Thread.UncaughtExceptionHandler? = null
    var uploadMonitor: UploadMonitor? = null

    /**
     * Told of every crash, after it is written to its file.
     */
    fun interface UploadMonitor {
        fun onCrash(thread: Thread, throwable: Throwable)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            writeCrashFile(thread, throwable)
            uploadMonitor?.onCrash(thread, throwable)
        } catch (e: Throwable) {
            // The crash itself is handed on below whatever happens here.
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }

    private fun writeCrashFile(thread: Thread, throwable: Throwable) {
        val dir = File(context?.filesDir ?: return, "crash")
        if (!dir.exists() && !dir.mkdirs()) return
        val time = SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(Date())
        val trace = StringWriter()
        PrintWriter(trace).use { throwable.printStackTrace(it) }
        File(dir, "crash-$time.txt").writeText("thread: ${thread.name}\n$trace")
    }

    companion object {
        @JvmStatic
        val instance: CrashHandler by lazy { CrashHandler() }
    }
}

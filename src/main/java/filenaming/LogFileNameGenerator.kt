package filenaming

import fileprinter.LogFilePrinter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Names log files by day, e.g. "2024-05-01", so each day gets a file of its own. */
class LogFileNameGenerator : LogFilePrinter.FileNameGenerator {

    /** The per-thread date format of the file names. */
    var formatHolder: ThreadLocal<SimpleDateFormat> = LogConfigCallback()

    override fun isFileNameChangeable(): Boolean = true

    override fun generateFileName(logLevel: Int, timestamp: Long): String =
        formatHolder.get()!!.format(Date(timestamp))

    /** Gives each thread its own "yyyy-MM-dd" format. */
    class LogConfigCallback : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}

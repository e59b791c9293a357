package logclean

import fileprinter.LogFilePrinter
import java.io.File

/**
 * Which old log files to delete, by kind: 7 deletes files not written for 7 days; any other kind
 * keeps every file.
 */
class CleanPolicy(val kind: Int) : LogFilePrinter.CleanStrategy {

    override fun shouldClean(file: File): Boolean = when (kind) {
        7 -> System.currentTimeMillis() - file.lastModified() > 7L * 24 * 3600 * 1000
        else -> false
    }
}

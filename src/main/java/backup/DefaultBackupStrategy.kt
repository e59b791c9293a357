package backup

import app.filecheck.FileFilter
import java.io.File

/**
 * The default backup rule of the log file: back it up once it is larger than 1 MiB.
 */
class DefaultBackupStrategy : FileFilter {

    override fun accept(file: File): Boolean = file.length() > 1024 * 1024
}

package defaults

import fileprinter.LogFilePrinter

/**
 * The default log file name: one fixed name ("log") that never changes.
 */
class NameGeneratorFactory(val kind: Int) : LogFilePrinter.FileNameGenerator {

    override fun isFileNameChangeable(): Boolean = false

    override fun generateFileName(logLevel: Int, timestamp: Long): String = "log"
}

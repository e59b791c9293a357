package fileprinter

import app.filecheck.FileFilterSpec
import app.logging.LogPrinter
import flatten.LogPatternFormatter
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Appends each log line to a file in folderPath. The file name comes from the name generator; a
 * file that the backup strategy accepts is renamed to its backup name and a new one started; when
 * a new file is opened, files the clean strategy accepts are deleted. Writing happens on one
 * background thread, in order.
 */
class LogFilePrinter(builder: Builder) : LogPrinter {

    /** Names the log file for a record. */
    interface FileNameGenerator {
        fun isFileNameChangeable(): Boolean

        fun generateFileName(logLevel: Int, timestamp: Long): String
    }

    /** Says whether an old log file should be deleted. */
    interface CleanStrategy {
        fun shouldClean(file: File): Boolean
    }

    class Builder {
        var folderPath: String? = null
        var fileNameGenerator: FileNameGenerator? = null
        /** accept(file) says when to back up, formatMessage(index, name) names the backup. */
        var backupStrategy: FileFilterSpec? = null
        var cleanStrategy: CleanStrategy? = null
        var flattener: LogPatternFormatter? = null
    }

    private val folderPath: String = requireNotNull(builder.folderPath) { "folderPath is required" }
    private val fileNameGenerator = requireNotNull(builder.fileNameGenerator)
    private val backupStrategy = builder.backupStrategy
    private val cleanStrategy = builder.cleanStrategy
    private val flattener = builder.flattener

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "LogFilePrinter").apply { isDaemon = true }
    }

    private var fileName: String? = null
    private var file: File? = null
    private var writer: BufferedWriter? = null

    override fun println(priority: Int, tag: String, message: String) {
        val time = System.currentTimeMillis()
        executor.execute { write(time, priority, tag, message) }
    }

    private fun write(time: Long, priority: Int, tag: String, message: String) {
        try {
            val name = if (fileName == null || fileNameGenerator.isFileNameChangeable()) {
                fileNameGenerator.generateFileName(priority, time)
            } else {
                fileName!!
            }
            if (name != fileName || writer == null) {
                open(name)
            }
            val current = file!!
            val backup = backupStrategy
            if (backup != null && backup.accept(current)) {
                close()
                val index = if (backup.limit > 0) backup.limit else 1
                val target = File(folderPath, backup.formatMessage(index, name))
                target.delete()
                current.renameTo(target)
                open(name)
            }
            val line = flattener?.flatten(time, priority, tag, message) ?: message
            writer!!.apply {
                write(line.toString())
                newLine()
                flush()
            }
        } catch (e: IOException) {
            android.util.Log.e("LogFilePrinter", "cannot write the log file", e)
            close()
        }
    }

    private fun open(name: String) {
        close()
        val folder = File(folderPath)
        if (!folder.exists()) folder.mkdirs()
        cleanStrategy?.let { strategy ->
            folder.listFiles()?.forEach { if (it.name != name && strategy.shouldClean(it)) it.delete() }
        }
        val f = File(folder, name)
        file = f
        fileName = name
        writer = BufferedWriter(FileWriter(f, true))
    }

    private fun close() {
        try {
            writer?.close()
        } catch (_: IOException) {
        }
        writer = null
    }
}

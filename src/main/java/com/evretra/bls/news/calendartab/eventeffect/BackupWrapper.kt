package com.evretra.bls.news.calendartab.eventeffect

import app.filecheck.FileFilter
import app.filecheck.FileFilterSpec
import java.io.File

/**
 * Adapts a plain log backup rule to the log printer: one backup file, named after the log file
 * with ".bak"; whether to back up is left to [strategy].
 */
class BackupWrapper : FileFilterSpec {

    var strategy: FileFilter? = null

    override fun getLimit(): Int = 1

    override fun formatMessage(limit: Int, author: String): String = "$author.bak"

    override fun accept(file: File): Boolean = strategy?.accept(file) ?: false
}

package com.galvenia.common.utils

import java.io.File

object FileUtils {

    /** The extension of a path or URL, without the dot; "" when there is none. */
    @JvmStatic
    fun getExtension(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val name = path.substringBefore('?').substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1)
    }

    /** Creates [file] and its folders when missing; false when it cannot. */
    @JvmStatic
    fun ensureFileExists(file: File): Boolean {
        if (file.exists()) return true
        file.parentFile?.mkdirs()
        return try {
            file.createNewFile()
        } catch (e: Exception) {
            false
        }
    }
}

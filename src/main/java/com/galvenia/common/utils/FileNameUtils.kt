/*
 * Delegates to FileUtils.getExtension, so query strings and folder names are skipped.
 */
package com.galvenia.common.utils

object FileNameUtils {

    @JvmStatic
    fun getFileExtension(path: String?): String = FileUtils.getExtension(path)
}

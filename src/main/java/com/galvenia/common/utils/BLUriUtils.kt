package com.galvenia.common.utils

import android.net.Uri
import androidx.core.content.FileProvider
import aop.advice2.AppUtils
import java.io.File

/**
 * Content URIs for the app's files (FileProvider "<package>.fileprovider") and files for content
 * URIs.
 */
object BLUriUtils {

    @JvmStatic
    fun getUriForFile(file: File): Uri {
        val app = AppUtils.getApplication()
        return FileProvider.getUriForFile(app, app.packageName + ".fileprovider", file)
    }

    /**
     * The file behind [uri]: a file URI as it is, any other URI copied into the cache. When the
     * content cannot be read the cache file stays empty.
     */
    @JvmStatic
    fun c(uri: Uri): File {
        if (uri.scheme == "file" && uri.path != null) return File(uri.path!!)
        val app = AppUtils.getApplication()
        val name = (uri.lastPathSegment ?: "file").substringAfterLast('/')
        val target = File(File(app.cacheDir, "uri_files").apply { mkdirs() }, System.currentTimeMillis().toString() + "_" + name)
        try {
            app.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            }
        } catch (e: Exception) {
            // An unreadable URI leaves the file empty.
        }
        return target
    }
}

package com.evretra.bls.uilib.utils

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import aop.advice2.AppUtils
import java.io.File
import java.io.FileOutputStream

object BitmapSaver {
    /** Writes the bitmap to path as PNG, creating the folder; false if it could not be written. */
    @JvmStatic
    fun save(bitmap: Bitmap?, path: String): Boolean {
        if (bitmap == null) return false
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }

    /** Tells the media scanner about a saved file, so the gallery shows it. */
    @JvmStatic
    fun scanFile(file: File) {
        MediaScannerConnection.scanFile(AppUtils.getApplication(), arrayOf(file.absolutePath), null, null)
    }
}

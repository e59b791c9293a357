/*
 * Turns resources and drawables into bitmaps and writes bitmaps to files. getBitmap decodes the
 * resource directly. When that gives null, as for a vector drawable, it falls back to
 * drawableToBitmap, which draws the drawable onto a new canvas.
 */
package com.galvenia.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import aop.advice2.AppUtils
import java.io.File
import java.io.FileOutputStream

object BitmapUtil {

    /**
     * Writes [bitmap] to [path] as JPEG (PNG for a path ending in .png); false when it fails.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String): Boolean {
        if (bitmap == null) return false
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            // The .png match ignores case, so photo.PNG is also written as PNG. Every other path,
            // with or without an extension, gets JPEG.
            val format = if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            // The result is what compress reports. Quality 90 only affects JPEG, since PNG is
            // lossless.
            FileOutputStream(file).use { bitmap.compress(format, 90, it) }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        // A BitmapDrawable's own bitmap object is returned, so the caller and the drawable share
        // it.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // A drawable with no intrinsic size, such as a colour drawable reporting -1, still gets a
        // 1x1 bitmap, because createBitmap rejects sizes of zero or less.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun getBitmap(@DrawableRes id: Int): Bitmap? {
        val app = AppUtils.getApplication()
        return BitmapFactory.decodeResource(app.resources, id)
            ?: drawableToBitmap(ContextCompat.getDrawable(app, id))
    }
}

package compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import java.io.File
import java.io.FileOutputStream

/**
 * Compresses pictures before upload: each item is decoded with a sample size that brings its
 * longer side near 1280 px and written as a JPEG (quality 60) into [targetDir]. Files of at most
 * [ignoreSize] KiB are passed on unchanged. Each item runs through a [CompressRunnable]; results
 * reach [listener] through [handler], which this task serves as callback.
 */
class CompressTask : Handler.Callback {
    var targetDir: String? = null
    var items: MutableList<CompressItem>? = null
    var listener: CompressListener? = null

    /** Size in KiB up to which a file is not compressed. */
    var ignoreSize: Int = 100
    var handler: Handler? = null

    override fun handleMessage(msg: Message): Boolean {
        val l = listener ?: return false
        when (msg.what) {
            MSG_START -> l.onStart()
            MSG_SUCCESS -> l.onSuccess(msg.obj as File)
            MSG_ERROR -> l.onError(msg.obj as Throwable)
        }
        return false
    }

    /** Compresses [item] and returns the file to use (the original when it is small enough). */
    fun compress(context: Context, item: CompressItem): File {
        val source = File(item.path)
        if (source.length() <= ignoreSize * 1024L) {
            return source
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        item.open().use { BitmapFactory.decodeStream(it, null, bounds) }
        val options = BitmapFactory.Options().apply {
            inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight)
        }
        val bitmap = item.open().use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IllegalArgumentException("cannot decode " + item.path)
        val dir = File(targetDir ?: context.cacheDir.absolutePath)
        dir.mkdirs()
        val target = File(dir, System.currentTimeMillis().toString() + (Math.random() * 1000).toInt() + ".jpg")
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return target
    }

    private fun sampleSize(width: Int, height: Int): Int {
        var sample = 1
        val longSide = maxOf(width, height)
        while (longSide / (sample * 2) >= MAX_SIDE) {
            sample *= 2
        }
        return sample
    }

    companion object {
        const val MSG_START = 1
        const val MSG_SUCCESS = 0
        const val MSG_ERROR = 2
        private const val QUALITY = 60
        private const val MAX_SIDE = 1280
    }
}

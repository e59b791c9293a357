/*
 * Glide transformation that centre-crops to the target size and then rounds the corners. The
 * radius goes into the cache key, equals and hashCode, so the same image at different radii is
 * cached apart.
 */
package com.evretra.bls.uilib.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.evretra.commonlib.utils.ScreenUtil
import java.security.MessageDigest

/**
 * Centre-crops the image and rounds its corners by radiusDp.
 */
class RoundedCornersTransformation(private val radiusDp: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // The radius is turned from dp into pixels for each transform.
        return TransformationUtils.roundedCorners(pool, cropped, ScreenUtil.dp2px(radiusDp))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Key is ID followed by the radius, e.g. ID plus "8.0" for 8f.
        messageDigest.update("$ID$radiusDp".toByteArray(CHARSET))
    }

    /**
     * Must agree with the disk key, so two transformations with equal radii find the same cached
     * result.
     */
    override fun equals(other: Any?): Boolean = other is RoundedCornersTransformation && other.radiusDp == radiusDp

    override fun hashCode(): Int = ID.hashCode() + radiusDp.hashCode()

    private companion object {
        const val ID = "com.evretra.bls.uilib.utils.RoundedCornersTransformation"
    }
}

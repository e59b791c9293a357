/*
 * Each load runs its url through formatUrl, then has Glide show one drawable both while loading
 * and on failure. The variants differ only in shape: as is, centre-cropped with rounded corners,
 * or cropped to a circle with the default avatar. Several names just forward to load, loadRounded
 * or loadAvatar.
 */
package com.evretra.bls.uilib.utils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evretra.bls.uilib.R

/**
 * Glide loading for the bls screens: plain, rounded and avatar images with the module's placeholders.
 */
object ImageLoader {

    /**
     * Also returned by placeholderRes; both give the same drawable.
     */
    @JvmStatic
    @get:DrawableRes
    val placeholder: Int
        get() = R.drawable.uilib_img_placeholder

    @JvmStatic
    @get:DrawableRes
    val placeholderRes: Int
        get() = R.drawable.uilib_img_placeholder

    /** Protocol-relative urls ("//host/a.png") get https; anything else is used as it is. */
    @JvmStatic
    fun formatUrl(url: String?): String {
        // Null or empty becomes an empty string, so Glide never gets null from here.
        if (url.isNullOrEmpty()) return ""
        return if (url.startsWith("//")) "https:$url" else url
    }

    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView) {
        load(context, url, imageView, placeholder)
    }

    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholderId: Int) {
        // Placeholder and error are the same drawable, so a failed load leaves the placeholder
        // showing.
        Glide.with(context).load(formatUrl(url))
            .apply(RequestOptions().placeholder(placeholderId).error(placeholderId))
            .into(imageView)
    }

    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        load(context, url, imageView, placeholder)
    }

    /** A placeholder of 0 shows nothing while loading. */
    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholderId: Int) {
        load(context, url, imageView, placeholderId)
    }

    /** With the corners rounded by [radiusDp]. */
    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView, radiusDp: Float, @DrawableRes placeholderId: Int) {
        loadRounded(context, url, imageView, radiusDp, placeholderId)
    }

    @JvmStatic
    fun loadRounded(context: Context, url: String?, imageView: ImageView, radiusDp: Float, @DrawableRes placeholderId: Int) {
        // RoundedCornersTransformation crops to the view's size before it rounds, so the corners
        // fall on the visible edge.
        Glide.with(context).load(formatUrl(url))
            .apply(
                RequestOptions.bitmapTransform(RoundedCornersTransformation(radiusDp))
                    .placeholder(placeholderId).error(placeholderId)
            )
            .into(imageView)
    }

    @JvmStatic
    fun loadRoundImage(context: Context, url: String?, imageView: ImageView, radiusDp: Float) {
        loadRounded(context, url, imageView, radiusDp, placeholder)
    }

    @JvmStatic
    fun loadRoundedImage(context: Context, url: String?, imageView: ImageView, radiusDp: Float) {
        loadRounded(context, url, imageView, radiusDp, placeholder)
    }

    @JvmStatic
    fun loadHeadImage(context: Context, url: String?, imageView: ImageView) {
        loadAvatar(context, url, imageView)
    }

    @JvmStatic
    fun loadAvatar(context: Context, url: String?, imageView: ImageView) {
        // A circle crop, with the default avatar both while loading and when the load fails.
        Glide.with(context).load(formatUrl(url))
            .apply(
                RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.uilib_ic_avatar_default)
                    .error(R.drawable.uilib_ic_avatar_default)
            )
            .into(imageView)
    }

    /** The name is the image's description for accessibility. */
    @JvmStatic
    fun loadAvatar(context: Context, url: String?, name: String?, imageView: ImageView) {
        // Set before loading, so the description is there even if the image never loads.
        imageView.contentDescription = name
        loadAvatar(context, url, imageView)
    }

    @JvmStatic
    fun loadAvatarWithName(context: Context, url: String?, name: String?, imageView: ImageView) {
        loadAvatar(context, url, name, imageView)
    }

    @JvmStatic
    fun preload(context: Context, url: String?) {
        // Fetches into Glide's caches without a view, so a later load of the same url can come
        // from the cache.
        Glide.with(context).load(formatUrl(url)).preload()
    }
}

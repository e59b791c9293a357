/*
 * Shows a list of ImageInfo pictures as center-cropped ImageViews of fixed height. Each picture is
 * loaded from its url through ImageLoader, and a tap hands this adapter and the tapped position to
 * an ImagePreviewClickListener.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.module.news.entity.ImageInfo
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.commonlib.utils.ScreenUtil

/**
 * The pictures of one comment or reply, three to a row; a tap previews them all from the tapped
 * one.
 */
class ImagesAdapter(@JvmField val context: Context) : RecyclerView.Adapter<ImagesAdapter.ImageHolder>() {

    @JvmField
    val images = ArrayList<ImageInfo>()

    /**
     * Returns the same ArrayList as images, not a copy, so a change made through either shows in
     * both.
     */
    val imageList: ArrayList<ImageInfo>
        get() = images

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(context)
        /**
         * The width fills the grid cell, and the height is fixed at 80dp converted to px.
         */
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(80F))
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun getItemCount(): Int = imageList.size

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        ImageLoader.loadImage(context, imageList[position].url, holder.imageView)
        // A new listener is made on each bind, so a recycled view carries the position it is bound
        // to now.
        holder.imageView.setOnClickListener(ImagePreviewClickListener(this, position))
    }
}

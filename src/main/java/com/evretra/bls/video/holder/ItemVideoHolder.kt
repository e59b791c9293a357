/*
 * A ViewHolder for one video row. The row's views are found once in the constructor, and bind
 * fills them from a VideoBean. Subclasses override bind to add click handling after calling it.
 */
package com.evretra.bls.video.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evretra.bls.video.R
import com.evretra.bls.video.videomain.entity.VideoBean

/**
 * One video row: cover, member badge, title and play count.
 */
open class ItemVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The inflated layout must contain all four ids, or construction fails.
     */
    val coverImage: ImageView = itemView.findViewById(R.id.iv_video_image)
    val memberImage: ImageView = itemView.findViewById(R.id.iv_vip)
    val titleText: TextView = itemView.findViewById(R.id.tv_video_title)
    val playCountText: TextView = itemView.findViewById(R.id.tv_video_play_count)

    open fun bind(bean: VideoBean) {
        // Passing the ImageView ties the image load to that view's lifecycle.
        Glide.with(coverImage).load(bean.image).into(coverImage)
        // GONE rather than INVISIBLE, so the layout closes up when there is no badge.
        memberImage.visibility = if (bean.member) View.VISIBLE else View.GONE
        titleText.text = bean.name
        playCountText.text = itemView.context.getString(R.string.video_detail_play_count, bean.playCount.toString())
    }

    companion object {
        /** The view type of video rows in mixed lists. */
        @JvmField
        val viewType: Int = R.layout.video_item_video
    }
}

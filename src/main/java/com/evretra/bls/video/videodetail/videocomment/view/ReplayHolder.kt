/*
 * Binds a ReplayBean into a reply row and routes its like and row taps to v2p. Each tap carries
 * the comment's index and the reply's index, so the receiver can find the reply inside the comment
 * list. The class is open so other holders can extend it.
 */
package com.evretra.bls.video.videodetail.videocomment.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.comment.CommentImageCallback
import com.bumptech.glide.Glide
import com.evretra.bls.news.homenewslist.view.NewsItemClickListener
import com.evretra.bls.video.R
import com.evretra.bls.video.videodetail.videocomment.entity.ReplayBean
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A reply row, in a comment's first replies and in the reply panel; [v2p] gets its taps.
 */
open class ReplayHolder(itemView: View, val v2p: CommentImageCallback) : RecyclerView.ViewHolder(itemView) {
    val userName: TextView = itemView.findViewById(R.id.tv_user_name)
    val commentTime: TextView = itemView.findViewById(R.id.tv_comment_time)
    val content: TextView = itemView.findViewById(R.id.tv_comment_context)
    val commentImage: ImageView = itemView.findViewById(R.id.iv_comment_image)
    val likeView: TextView = itemView.findViewById(R.id.tv_like)

    /**
     * [commentIndex] is the comment's index, [index] the reply's.
     */
    fun bind(bean: ReplayBean, commentIndex: Int, index: Int) {
        val to = bean.replyUser?.nickName
        // When the reply answers another reply, the header reads author > answered user, e.g. A >
        // B; otherwise it shows only the author.
        userName.text = if (to.isNullOrBlank()) bean.commentUser.nickName else "${bean.commentUser.nickName} > $to"
        commentTime.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(bean.commentTime)
        content.text = bean.comment
        // The row shows the small picture, or the full one when there is no small URL; a tap opens
        // the full URL when present.
        val image = bean.imageInfoModel?.smallImageUrl ?: bean.imageInfoModel?.imageUrl
        commentImage.visibility = if (image.isNullOrBlank()) View.GONE else View.VISIBLE
        if (!image.isNullOrBlank()) {
            Glide.with(commentImage).load(image).into(commentImage)
            commentImage.setOnClickListener(NewsItemClickListener(2, this, bean.imageInfoModel?.imageUrl ?: image))
        }
        likeView.text = bean.likeCount.toString()
        likeView.isSelected = bean.isLiked
        // Passes the like state before the tap, type 2, and both indexes; the reply index picks
        // the reply when the result is applied.
        likeView.setOnClickListener { v2p.v2pClickLike(bean.isLiked, bean.id, commentIndex, 2, index) }
        // The row tap hands over the reply together with its comment's index.
        itemView.setOnClickListener { v2p.v2pClickReplay(bean, commentIndex) }
    }
}

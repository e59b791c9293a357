/*
 * Binds one CommentBean into a comment row and routes its taps. Delete and row taps go to the
 * CommentImageCallback given at construction, which the adapter supplies as the presenter,
 * carrying the comment's list index as position. The picture tap goes through
 * NewsItemClickListener with the full URL, and the like tap goes through CommentClickListener.
 * Replies are shown by a nested list whose adapter is rebuilt on each bind.
 */
package com.evretra.bls.video.videodetail.videocomment.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.comment.CommentClickListener
import app.comment.CommentImageCallback
import com.bumptech.glide.Glide
import com.evretra.bls.news.homenewslist.view.NewsItemClickListener
import com.evretra.bls.video.R
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A comment row: author, time, text, picture, like, and its first replies with "more replies".
 */
class CommentHolder(itemView: View, val clickCallback: CommentImageCallback) : RecyclerView.ViewHolder(itemView) {
    val headImage: ImageView = itemView.findViewById(R.id.iv_user_head)
    val userName: TextView = itemView.findViewById(R.id.tv_user_name)
    val commentTime: TextView = itemView.findViewById(R.id.tv_comment_time)
    val commentContent: TextView = itemView.findViewById(R.id.tv_comment_context)
    val commentImage: ImageView = itemView.findViewById(R.id.iv_comment_image)
    val likeView: TextView = itemView.findViewById(R.id.tv_like)
    val deleteView: TextView = itemView.findViewById(R.id.tv_delete)
    val replyList: RecyclerView = itemView.findViewById(R.id.rv_replay)

    fun bind(bean: CommentBean, position: Int, isMine: Boolean) {
        Glide.with(headImage).load(bean.commentUser.headImg).into(headImage)
        userName.text = bean.commentUser.nickName
        // commentTime is taken as epoch milliseconds, the form SimpleDateFormat.format accepts for
        // a Long, and is shown in the device locale.
        commentTime.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(bean.commentTime)
        commentContent.text = bean.comment
        // The row shows the small picture, or the full one when there is no small URL; a tap opens
        // the full URL when present.
        val image = bean.imageInfoModel?.smallImageUrl ?: bean.imageInfoModel?.imageUrl
        // The picture is hidden when both URLs are null or blank.
        commentImage.visibility = if (image.isNullOrBlank()) View.GONE else View.VISIBLE
        if (!image.isNullOrBlank()) {
            Glide.with(commentImage).load(image).into(commentImage)
            commentImage.setOnClickListener(NewsItemClickListener(2, this, bean.imageInfoModel?.imageUrl ?: image))
        }
        likeView.text = bean.likeCount.toString()
        likeView.isSelected = bean.isLiked
        likeView.setOnClickListener(CommentClickListener(this, bean, position))
        deleteView.visibility = if (isMine) View.VISIBLE else View.GONE
        // A reply index of -1 marks the comment itself rather than one of its replies.
        deleteView.setOnClickListener { clickCallback.v2pDeleteComment(bean.id, position, -1) }
        itemView.setOnClickListener { clickCallback.v2pClickCommentList(bean, position) }
        replyList.visibility = if (bean.replyList.isEmpty()) View.GONE else View.VISIBLE
        // The layout manager is set once per holder, but the adapter is replaced on every bind
        // because a recycled row may now show another comment.
        if (replyList.layoutManager == null) replyList.layoutManager = LinearLayoutManager(itemView.context)
        replyList.adapter = VideoReplayAdapter(clickCallback, position, bean)
    }
}

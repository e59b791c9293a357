/*
 * Lists the replies a comment carries in its replyList, one row each, and adds a single extra row
 * when replyCount is larger than that list. Reply rows are bound by ReplayHolder with the
 * comment's index and the row position, and their taps go to the given CommentImageCallback. The
 * extra row shows the total count and hands its own holder to a ClickListener.
 */
package com.evretra.bls.video.videodetail.videocomment.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickListener
import app.comment.CommentImageCallback
import com.evretra.bls.video.R
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import com.evretra.bls.video.videodetail.videocomment.entity.ReplayBean

/**
 * The first replies of comment [commentData] (its index), and a "more replies" row when the
 * comment has more than it carries.
 */
class VideoReplayAdapter(
    val presenter: CommentImageCallback,
    val commentData: Int,
    private val comment: CommentBean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val replies: List<ReplayBean> = comment.replyList

    /**
     * Computed from the comment on each call, so a changed replyCount shows on the next count
     * query; e.g. replyCount 5 with 3 carried replies gives one extra row.
     */
    private val hasMore get() = comment.replyCount > replies.size

    override fun getItemCount() = replies.size + if (hasMore) 1 else 0

    /**
     * Positions below replies.size are replies (type 0); the only other position is the trailing
     * more row (type 1), which exists only while hasMore holds.
     */
    override fun getItemViewType(position: Int) = if (position < replies.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            ReplayHolder(inflater.inflate(R.layout.video_item_comment_reply, parent, false), presenter)
        } else {
            MoreHolder(inflater.inflate(R.layout.video_item_comment_more, parent, false), this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ReplayHolder -> holder.bind(replies[position], commentData, position)
            is MoreHolder -> {
                holder.moreText.text = holder.itemView.context.getString(R.string.video_comment_more_replies, comment.replyCount)
                holder.itemView.setOnClickListener(ClickListener(holder, 25))
            }
        }
    }

    /** The "more replies" row; a tap opens the reply panel of the comment. */
    class MoreHolder(itemView: View, val adapter: VideoReplayAdapter) : RecyclerView.ViewHolder(itemView) {
        val moreText: TextView = itemView.findViewById(R.id.tv_more)
    }
}

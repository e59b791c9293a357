/*
 * Shows a header row followed by the comments of a video, with the header reflecting the current
 * sort. setComments stores the list by reference along with the sort, then redraws everything.
 * Because the model appends to that same list, a later notifyDataSetChanged shows new pages.
 * Position 0 is the header, so comment i sits at position i + 1, and binding converts back by
 * subtracting one.
 */
package com.evretra.bls.video.videodetail.videocomment.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ct4.common.user.UserSession
import app.ui.click.ClickActionListener
import app.ui.click.ClickDispatcher2
import com.evretra.bls.video.R
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import com.evretra.bls.video.videodetail.videocomment.presenter.ImpVideoCommentPresenter

/**
 * The comment list of a video: a header with the hot / new order, then one row per comment.
 * Adapter positions are therefore one past the comment's index.
 */
class VideoCommentAdapter(val presenter: ImpVideoCommentPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var comments: List<CommentBean> = emptyList()
    private var sortType: Int = ImpVideoCommentPresenter.SORT_HOT

    fun setComments(list: List<CommentBean>, sortType: Int) {
        comments = list
        this.sortType = sortType
        notifyDataSetChanged()
    }

    /**
     * There is one extra item for the header, so an empty list still shows 1 row.
     */
    override fun getItemCount() = comments.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) TYPE_HEADER else TYPE_COMMENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderHolder(inflater.inflate(R.layout.video_item_comment_header, parent, false), this)
        } else {
            CommentHolder(inflater.inflate(R.layout.video_item_comment, parent, false), presenter)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> {
                // Exactly one of the two views is selected for SORT_HOT or SORT_NEW; any other
                // sortType selects neither.
                holder.hotView.isSelected = sortType == ImpVideoCommentPresenter.SORT_HOT
                holder.newView.isSelected = sortType == ImpVideoCommentPresenter.SORT_NEW
                holder.hotView.setOnClickListener(ClickActionListener(holder, 22))
                holder.newView.setOnClickListener(ClickDispatcher2(holder, 22))
            }
            is CommentHolder -> {
                val comment = comments[position - 1]
                // A row counts as the user's own only when its uid is non-zero and equals the
                // signed-in user's id. With nobody signed in, userId is null and the comparison is
                // false.
                holder.bind(comment, position - 1, comment.commentUser.uid != 0 && comment.commentUser.uid.toLong() == UserSession.currentUser?.userId)
            }
        }
    }

    /** The hot / new order switch above the comments. */
    class HeaderHolder(itemView: View, val adapter: VideoCommentAdapter) : RecyclerView.ViewHolder(itemView) {
        val hotView: TextView = itemView.findViewById(R.id.tv_sort_hot)
        val newView: TextView = itemView.findViewById(R.id.tv_sort_new)
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_COMMENT = 1
    }
}

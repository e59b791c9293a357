/*
 * Shows a comment's reply thread in a RecyclerView whose rows come from dataList and each carry an
 * itemType. Type 1 is a header with the reply count, type 0 is the top comment, and any other type
 * is a reply naming both users. Comment and reply rows share one layout and holder, so each bind
 * sets every view's visibility again. Likes, reply taps and long presses on replies are passed to
 * listener objects that get this adapter and the row's bean. The context must be set before any
 * row is created, and the dialog link is held in commentDialog, which callback reads and writes.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.detail.comment.view.CommentFragmentHolder
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.MarketItemReplyBinding
import com.evretra.bls.news.databinding.MarketItemReplyTitleBinding
import com.evretra.bls.uilib.module.news.entity.CommentBean
import com.evretra.bls.uilib.module.news.entity.ReplyBean
import com.evretra.bls.uilib.module.news.entity.ReplyItemBean
import com.evretra.bls.uilib.module.news.entity.ReplyListCountBean
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import com.evretra.commonlib.utils.ScreenUtil
import numberformat.formatLargeNumber
import dateformat.DateRangeUtil

class ReplyAdapter :
    ListDataAdapter<RecyclerView.ViewHolder, ReplyItemBean>() {

    /**
     * Used for inflation, strings and image grids, so it must be assigned before the first
     * onCreateViewHolder, or the lateinit access throws.
     */
    lateinit var context: Context

    /**
     * callback is only another accessor for this field, so setting either one changes both.
     */
    var commentDialog: CommentFragmentHolder? = null

    /** The comment dialog link, as the dialog sets it. */
    var callback: CommentFragmentHolder?
        get() = commentDialog
        set(value) {
            commentDialog = value
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only viewType 1 gets the title layout, and every other type gets the shared reply
        // layout.
        return if (viewType == 1){
            val inflate = MarketItemReplyTitleBinding.inflate(LayoutInflater.from(context), parent, false)
            ReplyTitleViewHolder(inflate.root)
        }else{
            val inflate = MarketItemReplyBinding.inflate(LayoutInflater.from(context), parent, false)
            ReplyViewHolder(inflate.root)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].itemType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The bean is cast by its itemType, so a type 1 item must be a ReplyListCountBean and a
        // type 0 item must be a CommentBean.
        val any = dataList[position]
        if (any.itemType == 1) {
            (holder as ReplyTitleViewHolder).apply {
                val replyListCountBean = any as ReplyListCountBean
                binding.tvReplyCount.text = String.format(context.getString(R.string.news_detail_comment_with_replay_count),replyListCountBean.replyCount)
            }
        }else if (any.itemType == 0){
            (holder as ReplyViewHolder).apply {
                val commentBean = any as CommentBean
                // A recycled holder may have shown a reply, so the reply-only views are hidden and
                // the author name is shown again.
                binding.tvName.visibility = View.VISIBLE
                binding.tvReplyName.visibility = View.GONE
                binding.tvReplyTip.visibility = View.GONE
                binding.tvToName.visibility = View.GONE
                ImageLoader.loadHeadImage(
                    binding.ivIcon.context,
                    commentBean.commentUser.headImg,
                    binding.ivIcon
                )
                binding.tvName.text = commentBean.commentUser.nickName
                // TextUtils.isEmpty is true for both null and "", and either one hides the content
                // view.
                if (TextUtils.isEmpty(commentBean.comment)) {
                    binding.tvContent.visibility = View.GONE
                } else {
                    binding.tvContent.visibility = View.VISIBLE
                    binding.tvContent.setContent(commentBean.comment)
                }
                if (commentBean.imageInfoModel.isEmpty()) {
                    binding.rvImages.visibility = View.GONE
                } else {
                    binding.rvImages.visibility = View.VISIBLE
                    // The layout manager is null only on the first bind of this grid, so the
                    // three-column layout and the 2dp decoration are added once and do not pile up
                    // when the holder is reused.
                    if (binding.rvImages.layoutManager == null) {
                        binding.rvImages.layoutManager = GridLayoutManager(context,3)
                        binding.rvImages.addItemDecoration(ImagesItemDecoration(ScreenUtil.dp2px(2F)))
                    }
                    // Each bind makes a new ImagesAdapter filled with this bean's images and
                    // attaches it to the grid.
                    val imagesAdapter = ImagesAdapter(context)
                    val imageList = imagesAdapter.imageList
                    imageList.clear()
                    imageList.addAll(commentBean.imageInfoModel)
                    imagesAdapter.notifyDataSetChanged()
                    binding.rvImages.adapter = imagesAdapter
                }
                binding.tvTime.text = DateRangeUtil.formatTime(commentBean.commentTime)
                binding.tvLocation.text = commentBean.ipArea
                // A count of 0 or less shows the praise label text in place of a number.
                if (commentBean.likeCount > 0) {
                    binding.tvLikeCount.text = commentBean.likeCount.formatLargeNumber()
                }else {
                    binding.tvLikeCount.text = context.getString(R.string.news_detail_comment_praise)
                }
                // The liked flag picks the filled or outline icon, so a recycled row never keeps
                // the last row's icon.
                if (commentBean.liked) {
                    binding.ivLike.setImageResource(R.drawable.market_ic_liked)
                } else {
                    binding.ivLike.setImageResource(R.drawable.market_ic_like)
                }
                binding.clLike.setOnClickListener(CommentOptionClickListener(0, this@ReplyAdapter, commentBean))
                binding.clReply.setOnClickListener(CommentRowClickListener(0, this@ReplyAdapter, commentBean))
            }
        }else{
            (holder as ReplyViewHolder).apply {
                val replyBean = any as ReplyBean
                binding.tvName.visibility = View.GONE
                binding.tvReplyName.visibility = View.VISIBLE
                binding.tvReplyTip.visibility = View.VISIBLE
                binding.tvToName.visibility = View.VISIBLE
                ImageLoader.loadHeadImage(
                    binding.ivIcon.context,
                    replyBean.commentUser.headImg,
                    binding.ivIcon
                )
                // The two names split the width left after an 84dp margin and the tip text. For
                // example, a 1080px screen with 84dp at 252px and a 60px tip leaves 768px, so each
                // name is capped at 384px.
                val tvReplyTipWidth = binding.tvReplyTip.paint.measureText(binding.tvReplyTip.text.toString()).toInt()
                val result = ScreenUtil.getWidth() - ScreenUtil.dp2px(84F) - tvReplyTipWidth
                val userWidth = result / 2
                binding.tvReplyName.maxWidth = userWidth
                binding.tvToName.maxWidth = userWidth
                binding.tvReplyName.text = replyBean.commentUser.nickName
                binding.tvToName.text = replyBean.commentedUser.nickName
                if (TextUtils.isEmpty(replyBean.comment)) {
                    binding.tvContent.visibility = View.GONE
                } else {
                    binding.tvContent.visibility = View.VISIBLE
                    binding.tvContent.setContent(replyBean.comment)
                }
                if (replyBean.imageInfoModel.isEmpty()) {
                    binding.rvImages.visibility = View.GONE
                } else {
                    binding.rvImages.visibility = View.VISIBLE
                    if (binding.rvImages.layoutManager == null) {
                        binding.rvImages.layoutManager = GridLayoutManager(context,3)
                        binding.rvImages.addItemDecoration(ImagesItemDecoration(ScreenUtil.dp2px(2F)))
                    }
                    val imagesAdapter = ImagesAdapter(context)
                    val imageList = imagesAdapter.imageList
                    imageList.clear()
                    imageList.addAll(replyBean.imageInfoModel)
                    imagesAdapter.notifyDataSetChanged()
                    binding.rvImages.adapter = imagesAdapter
                }
                binding.tvTime.text = DateRangeUtil.formatTime(replyBean.commentTime)
                binding.tvLocation.text = replyBean.ipArea
                if (replyBean.likeCount > 0) {
                    binding.tvLikeCount.text = replyBean.likeCount.formatLargeNumber()
                }else{
                    binding.tvLikeCount.text = context.getString(R.string.news_detail_comment_praise)
                }
                if (replyBean.liked) {
                    binding.ivLike.setImageResource(R.drawable.market_ic_liked)
                } else {
                    binding.ivLike.setImageResource(R.drawable.market_ic_like)
                }
                binding.clLike.setOnClickListener(NewsItemClickListener(0, this@ReplyAdapter, replyBean))
                binding.clReply.setOnClickListener(CommentActionClickListener2(0, this@ReplyAdapter, replyBean))
                // Only reply rows set a long-press listener, and it receives the reply bean and
                // this adapter.
                itemView.setOnLongClickListener(
                    CommentLongClickListener2(
                        0,
                        replyBean,
                        this@ReplyAdapter
                    )

                )
            }
        }

    }

    /**
     * The binding wraps the root that onCreateViewHolder inflated, so the views are not inflated
     * again.
     */
    inner class ReplyTitleViewHolder(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout) {
        val binding = MarketItemReplyTitleBinding.bind(layout)
    }

    inner class ReplyViewHolder(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout) {
        val binding = MarketItemReplyBinding.bind(layout)
    }

}

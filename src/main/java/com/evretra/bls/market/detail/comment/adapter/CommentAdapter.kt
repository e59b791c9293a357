/*
 * Binds each CommentBean into a reply-row binding: author head image and nickname, optional text,
 * an optional three-column image grid, time, IP area and like count. Rows are recycled, so every
 * bind sets each view's visibility and content again rather than trusting the previous row. Taps
 * go to listener objects made per bind, each given this adapter and the row's bean. The like area
 * gets action 0, the reply area and the whole row share one ACTION_COMMENT_ITEM listener, and a
 * long press gets its own listener.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.detail.comment.view.CommentFragmentHolder
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.MarketItemReplyBinding
import com.evretra.bls.uilib.module.news.entity.CommentBean
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import com.evretra.commonlib.utils.ScreenUtil
import dateformat.DateRangeUtil
import numberformat.formatLargeNumber

/**
 * The comments of a news item. A tap on a comment opens its replies; a long press on one's own
 * comment offers to delete it.
 */
class CommentAdapter : ListDataAdapter<CommentAdapter.CommentViewHolder, CommentBean>() {

    /** Must be set before the first row is created. */
    lateinit var context: Context

    /** The comment dialog this list sits in. */
    var callback: CommentFragmentHolder? = null

    /**
     * Only another read path to callback; it holds no state of its own.
     */
    val commentListener: CommentFragmentHolder?
        get() = callback

    inner class CommentViewHolder(val binding: MarketItemReplyBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder =
        CommentViewHolder(MarketItemReplyBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val bean = dataList[position]
        val binding = holder.binding
        /**
         * The row layout also has reply-target views; they are hidden and the name shown on every
         * bind, so a recycled row never keeps them.
         */
        binding.tvName.visibility = View.VISIBLE
        binding.tvReplyName.visibility = View.GONE
        binding.tvReplyTip.visibility = View.GONE
        binding.tvToName.visibility = View.GONE
        ImageLoader.loadHeadImage(binding.ivIcon.context, bean.commentUser.headImg, binding.ivIcon)
        binding.tvName.text = bean.commentUser.nickName
        /**
         * TextUtils.isEmpty treats null and "" alike, so a comment with only images hides the text
         * view.
         */
        if (TextUtils.isEmpty(bean.comment)) {
            binding.tvContent.visibility = View.GONE
        } else {
            binding.tvContent.visibility = View.VISIBLE
            binding.tvContent.setContent(bean.comment)
        }
        if (bean.imageInfoModel.isEmpty()) {
            binding.rvImages.visibility = View.GONE
        } else {
            binding.rvImages.visibility = View.VISIBLE
            // The layout manager and the 2dp spacing decoration are added only the first time,
            // since a recycled row keeps both; adding the decoration on each bind would stack the
            // spacing.
            if (binding.rvImages.layoutManager == null) {
                binding.rvImages.layoutManager = GridLayoutManager(context, 3)
                binding.rvImages.addItemDecoration(ImagesItemDecoration(ScreenUtil.dp2px(2F)))
            }
            // A new ImagesAdapter is made on each bind and filled with this comment's images, so a
            // recycled row never shows an earlier comment's pictures.
            val imagesAdapter = ImagesAdapter(context)
            imagesAdapter.imageList.addAll(bean.imageInfoModel)
            binding.rvImages.adapter = imagesAdapter
        }
        binding.tvTime.text = DateRangeUtil.formatTime(bean.commentTime)
        binding.tvLocation.text = bean.ipArea
        /**
         * A positive count is shortened by formatLargeNumber; zero or below shows the praise label
         * text instead.
         */
        binding.tvLikeCount.text = if (bean.likeCount > 0) bean.likeCount.formatLargeNumber()
        else context.getString(R.string.news_detail_comment_praise)
        binding.ivLike.setImageResource(if (bean.liked) R.drawable.market_ic_liked else R.drawable.market_ic_like)
        binding.clLike.setOnClickListener(CommentActionClickListener(0, this, bean))
        /**
         * One listener object serves both the reply area and the whole row, so both taps do the
         * same thing.
         */
        val openReplies = TradeRowClickListener(TradeRowClickListener.ACTION_COMMENT_ITEM, this, bean)
        binding.clReply.setOnClickListener(openReplies)
        holder.itemView.setOnClickListener(openReplies)
        holder.itemView.setOnLongClickListener(CommentLongClickListener(this, bean))
    }
}

/*
 * Shows news rows in a RecyclerView, choosing one of two row holders per item by its isAnalyst
 * flag. The items list backs every position: updateData swaps it whole, appendData adds a page
 * below, and getItemViewType, onBindViewHolder and openNews all index into it. Favourite and share
 * taps go to the presenter. A row tap goes through openNews, which opens the detail page and flags
 * the bean read, so the next bind draws its title in the secondary colour.
 */
package com.evretra.bls.news.homenewslist.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsItemHomeNewsBinding
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.homenewslist.presenter.ImpHomeNewsListPresenter

import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.galvenia.common.utils.ResourceUtils
import dateformat.DateRangeUtil

/**
 * The rows of a news list tab: trade analyses (AnalystItemViewHolder) and ordinary news
 * ([NewsViewHolder]: title, summary, picture, author, time, favourite and share).
 */
class HomeNewsListAdapter(val presenter: ImpHomeNewsListPresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions in this list are the adapter positions; change it through updateData or appendData
     * so the matching notify call runs.
     */
    val items: MutableList<MarketNewsBean> = ArrayList()

    /** What a tap on a news row does. */
    fun interface NewsClickListener {
        fun onNewsClick(bean: MarketNewsBean)
    }

    /**
     * Opens the news and marks it read, so its title turns grey.
     */
    val openNews = NewsClickListener { bean ->
        PageJumpUtil.openNewsDetail(bean)
        // The read flag lives on the bean, so it survives rebinding; indexOf matches by equals,
        // and a bean no longer in items is flagged but no row is redrawn.
        if (!bean.isRead) {
            bean.isRead = true
            val index = items.indexOf(bean)
            if (index >= 0) notifyItemChanged(index)
        }
    }

    /**
     * A calendar release row: it shows calendarModel, and a tap offers the platform choice of
     * the symbols the release moves.
     */
    inner class CalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var calendarModel: CalendarDataBean
        val calendarView: CalendarViewHolder get() = this
        val adapter: HomeNewsListAdapter get() = this@HomeNewsListAdapter
        val outer: HomeNewsListAdapter get() = this@HomeNewsListAdapter
    }

    /** A flash row: [binding] is the row, [shareCard] the card drawn when the flash is shared. */
    class NewFlashViewHolder(
        @JvmField val binding: com.evretra.bls.news.databinding.FirstNewsItemHomeNewsListFlashBinding,
        val shareCard: flashshare.FlashViewBinder,
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 3
        }
    }

    inner class NewsViewHolder(val binding: NewsItemHomeNewsBinding) : RecyclerView.ViewHolder(binding.root) {
        val listener: NewsClickListener get() = openNews
        val adapter: HomeNewsListAdapter get() = this@HomeNewsListAdapter
        val titleView get() = binding.tvTitle

        fun bind(bean: MarketNewsBean) {
            binding.tvTitle.text = bean.title
            // Both colours are set explicitly because a recycled holder still carries the previous
            // row's colour.
            binding.tvTitle.setTextColor(
                ResourceUtils.getColor(if (bean.isRead) R.color.bnews_text_secondary else R.color.bnews_text_primary)
            )
            // The summary falls back to brief when it is null, and a blank result hides the view.
            val summary = bean.summary ?: bean.brief
            binding.tvSummary.text = summary
            binding.tvSummary.visibility = if (summary.isNullOrBlank()) View.GONE else View.VISIBLE
            val image = bean.imageUrl
            // Visibility is set in both branches so a recycled holder never keeps a cover from an
            // earlier row.
            if (image.isNullOrEmpty()) {
                binding.ivCover.visibility = View.GONE
            } else {
                binding.ivCover.visibility = View.VISIBLE
                ImageLoader.load(binding.ivCover.context, image, binding.ivCover)
            }
            // The name comes from the first authorList entry, else from authorName. The click
            // handler is attached only when that entry exists, and null clears one left by a
            // recycled row.
            val author = bean.authorList?.firstOrNull()
            binding.tvAuthor.text = author?.name ?: bean.authorName
            binding.tvAuthor.visibility = if (binding.tvAuthor.text.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.tvAuthor.setOnClickListener(
                if (author != null) NewsCardClickListener(0, this, bean) else null
            )
            binding.tvTime.text = DateRangeUtil.formatTime(bean.pubTime)
            // favourStatus 1 selects the icon. A tap passes the opposite state: with status 1 it
            // sends false, with anything else it sends true.
            binding.ivCollect.isSelected = bean.favourStatus == 1
            binding.ivCollect.setOnClickListener { presenter.v2pAddCollect(bean.favourStatus != 1, bean) }
            binding.ivShare.setOnClickListener { presenter.shareNews(bean) }
            binding.root.setOnClickListener { listener.onNewsClick(bean) }
        }
    }

    /**
     * onCreateViewHolder builds the holder matching this type, and onBindViewHolder dispatches by
     * holder class.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position].isAnalyst) TYPE_ANALYST else TYPE_NEWS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ANALYST) {
            AnalystItemViewHolder(parent, presenter)
        } else {
            NewsViewHolder(NewsItemHomeNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        when (holder) {
            is AnalystItemViewHolder -> holder.bind(bean)
            is NewsViewHolder -> holder.bind(bean)
        }
    }

    override fun getItemCount() = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(list: List<MarketNewsBean>) {
        // The list is replaced whole, so only a full redraw keeps positions consistent.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendData(list: List<MarketNewsBean>) {
        // An empty page returns before notifying. Otherwise the insert starts at the old size: 20
        // rows plus 10 new gives notifyItemRangeInserted(20, 10).
        if (list.isEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    companion object {
        const val TYPE_NEWS = 1
        /**
         * If this equalled TYPE_NEWS, every row would get an analyst holder and news rows would
         * not bind.
         */
        const val TYPE_ANALYST = AnalystItemViewHolder.ANALYST_TYPE

        /** Opens the column of the first author of a news item. */
        @JvmStatic
        fun openAuthorList(authorList: List<MarketNewsBean.AuthorList>?) {
            // Returns without navigating when the list is null or empty, or when the first author
            // has no id.
            val author = authorList?.firstOrNull() ?: return
            val id = author.id ?: return
            PageJumpUtil.openNewsColumnAuthorDetail(id)
        }
    }
}

/*
 * Binds each saved news item to a row showing its title, publish time and optional cover picture.
 * Taps are forwarded by position to the presenter set on the adapter, which resolves the item
 * itself. Rows come from the inherited data list.
 */
package com.evretra.bls.news.collectnewslist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.collectnewslist.entity.NewsCollectBean
import com.evretra.bls.news.collectnewslist.presenter.ImpCollectNewsListPresenter
import com.evretra.bls.news.databinding.NewsItemCollectNewsBinding
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import dateformat.DateFormatHelper

/**
 * The saved news: title, time and the picture when there is one. A tap opens the news through
 * [presenter].
 */
class CollectNewsListAdapter : ListDataAdapter<CollectNewsListAdapter.CollectHolder, NewsCollectBean>() {

    /**
     * Assigned from outside after construction; while it is null, taps on rows do nothing.
     */
    var presenter: ImpCollectNewsListPresenter? = null

    class CollectHolder(val binding: NewsItemCollectNewsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CollectHolder(NewsItemCollectNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CollectHolder, position: Int) {
        /**
         * Saved items whose news the server left out bind nothing.
         */
        val news = dataList[position].newsBean ?: return
        with(holder.binding) {
            tvTitle.text = news.title
            // pubTime is multiplied by 1000 before formatting, so it is treated as seconds; for
            // example, 90 becomes 90000 ms. Zero or negative values show empty text.
            tvTime.text = if (news.pubTime > 0) DateFormatHelper.format(news.pubTime * 1000, "yyyy-MM-dd HH:mm") else ""
            val url = news.imageUrl
            // Without an image URL the cover is hidden rather than left blank.
            if (url.isNullOrEmpty()) {
                ivCover.visibility = View.GONE
            } else {
                ivCover.visibility = View.VISIBLE
                ImageLoader.load(root.context, url, ivCover)
            }
            root.setOnClickListener {
                // The position is read at click time, not at bind time, so rows that moved since
                // binding report their current index. NO_POSITION, which occurs while a row is
                // being removed, is ignored.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) presenter?.v2pOnClickItem(pos)
            }
        }
    }
}

/*
 * Binds news detail items into item views that attach their own web view when created. Full binds
 * render the item, and binding the final position hands the last item to lastItemCallback so more
 * can be fetched. Partial binds with a "Collect" or "text_size" payload only refresh favour state
 * or font size. Attach, detach and recycle events are forwarded to the item view's markAsRead,
 * onRecycled and release.
 */
package com.evretra.bls.market.news.normal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evretra.bls.news.databinding.MarketItemNewsDetailBinding
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.news.FontSizeAdjustmentDialog

class NewsItemRvAdapter :
    BindingAdapter<MarketNewsBean, MarketItemNewsDetailBinding>() {

    var lastItemCallback: NewsDetailActivity.DetailLoadCallback? = null

    override fun createViewBinding(parent: ViewGroup): MarketItemNewsDetailBinding {
        val binding = MarketItemNewsDetailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        binding.root.attachWebView()
        return binding
    }

    override fun bindViewHolder(
        holder: BindingAdapter.BindingViewHolder<MarketItemNewsDetailBinding>, position: Int,
        item: MarketNewsBean, payloads: MutableList<Any>
    ) {
        val itemBinding = holder.binding
        if (payloads.isEmpty()) {
            itemBinding.root.bind(item)
            // With five items, every full bind of position 4 calls the callback; partial binds
            // never do.
            if (position == items.size - 1) {
                lastItemCallback?.invoke(items.last())
            }
        } else {
            // Only the first payload is checked, and unknown payloads change nothing.
            when (payloads[0]) {
                "Collect" -> itemBinding.root.collectInfo(
                    item.newsId,
                    item.favourStatus == 1
                )
                "text_size" -> itemBinding.root.setTextSize(FontSizeAdjustmentDialog.FontSizeLevelReader.getFontSizeLevel())
            }
        }
    }

    /**
     * Puts a fresher copy of a news item in place (matched by newsId), or shows it alone when the
     * list is empty.
     */
    fun updateItem(bean: MarketNewsBean) {
        val index = items.indexOfFirst { it.newsId == bean.newsId }
        // An unmatched item is dropped unless the list is empty.
        if (index == -1) {
            if (items.isEmpty()) {
                setItems(listOf(bean))
                notifyDataSetChanged()
            }
        } else {
            // A copy is changed and set, so only the one position is notified.
            val list = ArrayList(items)
            list[index] = bean
            setItems(list)
            notifyItemChanged(index)
        }
    }

    override fun onViewAttachedToWindow(holder: BindingAdapter.BindingViewHolder<MarketItemNewsDetailBinding>) {
        holder.binding.root.markAsRead()
    }

    override fun onViewDetachedFromWindow(holder: BindingAdapter.BindingViewHolder<MarketItemNewsDetailBinding>) {
        holder.binding.root.onRecycled()
    }

    override fun onViewRecycled(holder: BindingAdapter.BindingViewHolder<MarketItemNewsDetailBinding>) {
        holder.binding.root.release()
    }

}

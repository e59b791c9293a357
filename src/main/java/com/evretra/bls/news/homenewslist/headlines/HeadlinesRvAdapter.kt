/*
 * Renders news headlines as fixed-width cards in a RecyclerView through BindingAdapter.
 * createBinding inflates each card and forces its width to itemWidth. bindItem then fills the card
 * from one MarketNewsBean: it picks an image loading route by URL suffix, sets the title, author
 * and formatted time, and attaches click handlers. updateData swaps the whole list through
 * setItems.
 */
package com.evretra.bls.news.homenewslist.headlines

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.evretra.bls.news.databinding.NewsItemHeadlinesBinding
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.RoundedCornersTransformation
import com.evretra.commonlib.utils.ScreenUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import dateformat.DateRangeUtil

class HeadlinesRvAdapter(items: List<MarketNewsBean>) :
    BindingAdapter<MarketNewsBean, ViewBinding>(items) {
    /**
     * Computed once when the adapter is built as the screen width minus 44dp, e.g. 1080px at
     * density 3 gives 1080 - 132 = 948px.
     */
    val itemWidth = ScreenUtil.getWidth() - ScreenUtil.dp2px(44f)

    /** Shows [list] in place of the current headlines. */
    fun updateData(list: List<MarketNewsBean>) = setItems(list)

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return NewsItemHeadlinesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            // Replaces the layout params from the inflated XML so each card is exactly itemWidth
            // wide and as tall as its parent.
            root.layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun bindItem(
        holder: BindingAdapter.BindingViewHolder<ViewBinding>,
        position: Int,
        item: MarketNewsBean,
        payloads: List<Any>,
    ) {
        // The cast relies on createBinding always returning a NewsItemHeadlinesBinding.
        val binding = holder.binding as NewsItemHeadlinesBinding
        binding.apply {
            val radius = 6f
            val imageUrl = item.imageUrl
            val placeholder = ImageLoader.placeholder
            // GIFs are loaded through Glide directly so the animation keeps its rounded corners
            if (imageUrl != null && imageUrl.endsWith(".gif")) {
                val options = RequestOptions.bitmapTransform(RoundedCornersTransformation(radius))
                    .placeholder(placeholder)
                    .error(placeholder)
                Glide.with(ivBg.context).load(ImageLoader.formatUrl(imageUrl)).apply(options).into(ivBg)
            } else {
                // A null URL, or one ending in an upper-case .GIF, also comes here, since endsWith
                // is case-sensitive.
                ImageLoader.loadRounded(ivBg.context, imageUrl, ivBg, radius, placeholder)
            }

            tvTitle.text = item.title
            tvAuthor.text = item.authorName
            // GONE for a null, empty or whitespace-only author, so the view takes no space.
            tvAuthor.visibility = if (item.authorName.isNullOrBlank()) View.GONE else View.VISIBLE
            tvTime.text = DateRangeUtil.format(item.pubTime)
            // "More" opens the whole headline list, the card itself the news.
            ivMore.setOnClickListener(HeadlineClickListener(0))
            tvMore.setOnClickListener(HeadlineClickListener(0))

            // Set on every bind, replacing the previous listener, so a recycled card opens the
            // item it now shows.
            holder.itemView.setOnClickListener { PageJumpUtil.openNewsDetail(item) }
        }
    }
}

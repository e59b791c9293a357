/*
 * Lists calendar items found by a search. Each bind sets a click listener for the row's position
 * and fills the country flag and name, the title with keyword marks, the importance state and a
 * star rating. keyword is set by the owner before items are shown; while it is empty, titles are
 * not marked.
 */
package ct4.module.news.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.evretra.bls.news.homenewslist.view.NewsActionClickListener
import ct4.lib.ui.ktx.highlightKeyword
import ct4.module.news.common.bean.calendar.SearchCalendarBean
import ct4.module.news.databinding.NewsItemSearchCalendarBinding

/**
 * Calendar items found by a search: country, importance and title with the keyword marked.
 */
class SearchCalendarRvAdapter : BaseQuickAdapter<SearchCalendarBean, SearchCalendarRvAdapter.ViewHolder>() {

    /**
     * Rows bound before a change keep their old marks until they are bound again.
     */
    var keyword: String = ""

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(NewsItemSearchCalendarBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: SearchCalendarBean?) {
        // A null item leaves the row as it was.
        item ?: return
        // A tap opens the item's screen: an event's detail, or a release's data (action 1).
        holder.itemView.setOnClickListener(NewsActionClickListener(position, 1, this))
        holder.binding.apply {
            Glide.with(ivCountry).load(item.countryImg).into(ivCountry)
            tvCountry.text = item.country
            tvTitle.text = if (keyword.isNotEmpty()) highlightKeyword(item.title, keyword) else item.title
            // Selection state marks an important item.
            tvTitle.isSelected = item.isImportant()
            // Ratings of two stars or fewer use the yellow icon and higher ones the red icon; for
            // example 3 stars are drawn red.
            ratingBar.setStar(item.star, if (item.star <= 2) ct4.lib.ui.R.mipmap.common_ic_rb_yellow else ct4.lib.ui.R.mipmap.common_ic_rb_red)
        }
    }

    class ViewHolder(val binding: NewsItemSearchCalendarBinding) : RecyclerView.ViewHolder(binding.root)
}

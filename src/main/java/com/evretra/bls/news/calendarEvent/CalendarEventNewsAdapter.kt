/*
 * Shows each AI news item of an event as one row. The activity owns the contents of newsList: it
 * clears the list, fills it and calls notify itself. The adapter only reads the list when it binds
 * rows.
 */
package com.evretra.bls.news.calendarEvent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarEvent.bean.AiNewsItemBean
import com.evretra.bls.news.databinding.NewsItemEventAiNewsBinding
import dateformat.DateFormatHelper

/**
 * The AI news under an economic event: time, title (bold when important) and text.
 */
class CalendarEventNewsAdapter : RecyclerView.Adapter<CalendarEventNewsAdapter.NewsHolder>() {

    /**
     * The activity fills this list in batches and clears it when the user picks another release
     * date, then it notifies this adapter.
     */
    val newsList = ArrayList<AiNewsItemBean>()

    class NewsHolder(val binding: NewsItemEventAiNewsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsHolder(NewsItemEventAiNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = newsList.size

    override fun onBindViewHolder(holder: NewsHolder, position: Int) {
        val item = newsList[position]
        with(holder.binding) {
            // releasedDate is in seconds, so it is multiplied by 1000 before formatting. For
            // example, 1_700_000_000 becomes 1_700_000_000_000 ms, and only the hour and minute
            // are shown.
            tvTime.text = DateFormatHelper.format(item.releasedDate * 1000, "HH:mm")
            if (item.newsTitle.isNullOrBlank()) {
                // Visibility is set in both branches because a recycled row may still have the
                // state of the item it showed before.
                tvNewsTitle.visibility = View.GONE
            } else {
                tvNewsTitle.visibility = View.VISIBLE
                tvNewsTitle.text = item.newsTitle
            }
            // The colour is also set on every bind, so a reused row never keeps the accent of an
            // important item.
            tvNewsTitle.setTextColor(
                root.context.getColor(if (item.isImportant) R.color.bnews_accent else R.color.bnews_text_primary)
            )
            tvNewsContent.text = item.newsContent.orEmpty()
        }
    }
}

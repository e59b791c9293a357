package com.evretra.bls.news.calendartab.base

import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsItemCalendarDateHeadBinding

/**
 * Pins a date head above a calendar list.
 */
object CalendarTabHelper {

    /**
     * Attaches [head] to [recyclerView] once (later calls only refresh it), so the head follows
     * the first visible row. [offset] is the number of leading rows without a date head.
     */
    @JvmStatic
    fun bindHeader(head: NewsItemCalendarDateHeadBinding, recyclerView: RecyclerView, offset: Int) {
        val existing = recyclerView.getTag(R.id.bnews_tag_sticky_head) as? CalendarSuspendItemDecoration
        val decoration = existing ?: CalendarSuspendItemDecoration(head).also {
            recyclerView.addItemDecoration(it)
            recyclerView.setTag(R.id.bnews_tag_sticky_head, it)
        }
        if (offset <= 0) recyclerView.post { decoration.update(recyclerView) }
    }
}

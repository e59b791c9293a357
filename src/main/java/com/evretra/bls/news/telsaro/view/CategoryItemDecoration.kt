package com.evretra.bls.news.telsaro.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R

/**
 * Spaces the time range chips: a gap between chips and the page margin before the first and after
 * the last one.
 */
class CategoryItemDecoration(private val fragment: TelsaRoFragment) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val resources = fragment.resources
        val gap = resources.getDimensionPixelSize(R.dimen.bnews_calendar_chip_gap)
        val margin = resources.getDimensionPixelSize(R.dimen.bnews_calendar_chip_margin)
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val start = if (position == 0) margin else gap / 2
        val end = if (position == last) margin else gap / 2
        outRect.set(start, 0, end, 0)
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) outRect.set(end, 0, start, 0)
    }
}

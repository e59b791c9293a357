package com.evretra.bls.news.homenewslist.headlines

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R

/**
 * Sets up the headline block of a news list: cards side by side that snap one at a time, and
 * "more" (the title link, or pulling past the last card) opening the whole headline list.
 */
class HeadlinesHelper(val root: View, val recyclerView: RecyclerView) {

    init {
        recyclerView.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
        if (recyclerView.onFlingListener == null) PagerSnapHelper().attachToRecyclerView(recyclerView)
        root.findViewById<View>(R.id.tv_headlines_more)?.setOnClickListener(HeadlineClickListener(0))
        root.findViewById<PullToRefreshLayout>(R.id.pull_layout)?.onPullMore = {
            HeadlineClickListener(0).onClick(root)
        }
    }
}

/*
 * Waits for scrolling to go idle on a list of more than 10 items, then runs predictNextData 200 ms
 * later through the shared main-thread handler.
 */
package com.evretra.bls.uilib.module.news

import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.homenewslist.headlines.HeadlinesActivity

class DetailPreLoadListener(private val owner: HeadlinesActivity.PreloadCallback) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
            owner.activity.adapter.itemCount > 10
        ) {
            NewsCacheManager.mainHandler.postDelayed({
                //正常找到目标预加载
                predictNextData(recyclerView, owner)
            }, 200)
        } else {
            // Any other scroll state drops every pending post on that handler, which cancels a
            // preload still waiting out its delay.
            NewsCacheManager.mainHandler.removeCallbacksAndMessages(null)
        }
    }
}

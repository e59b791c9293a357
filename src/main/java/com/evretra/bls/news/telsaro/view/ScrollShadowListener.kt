package com.evretra.bls.news.telsaro.view

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [shadow] at the end of the chip row only while the row can still scroll towards its end.
 */
class ScrollShadowListener(private val shadow: View, private val recyclerView: RecyclerView) :
    ViewTreeObserver.OnGlobalLayoutListener {

    private var scrollWatched = false

    override fun onGlobalLayout() {
        update()
        if (!scrollWatched) {
            scrollWatched = true
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    update()
                }
            })
        }
    }

    private fun update() {
        val direction = if (recyclerView.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1 else 1
        shadow.visibility = if (recyclerView.canScrollHorizontally(direction)) View.VISIBLE else View.GONE
    }
}

/*
 * Tab title adapter that gives the first title a 20dp start padding, keeps its end padding and
 * sets top and bottom to zero, while every other position uses the parent's view unchanged.
 */
package com.evretra.bls.video.videomain.view

import android.content.Context

import com.evretra.bls.uilib.indicatoradapter.TextTabTitleView
import com.evretra.commonlib.utils.ScreenUtil

import layout.ItemCallback

import v4.TabTitleAdapter

// Adds start padding to the first tab title only
class FirstTabPaddingAdapter(titles: List<*>, onTabItemClick: (Int) -> Unit) : TabTitleAdapter(titles, onTabItemClick) {

    override fun getTitleView(context: Context, position: Int): ItemCallback {
        // The cast needs the parent to return a TextTabTitleView here; any other type throws
        // ClassCastException.
        return if (position == 0) (super.getTitleView(context, position) as TextTabTitleView).apply {
            setPaddingRelative(ScreenUtil.dp2px(20), 0, paddingEnd, 0)
        } else super.getTitleView(context, position)
    }
}

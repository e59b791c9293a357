/*
 * Picks one of six click actions by kind, casting target and payload to the types that kind needs.
 * The actions are an image preview, forwarding a news item to its holder's listener, single-choice
 * tab selection, an account callback, opening a column, and a calendar item callback. The
 * secondary constructor builds the account case, so callers do not pass kind 3 by hand.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import com.evretra.bls.news.column.columnlist.view.ColumnListAdapter
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.widget.tab.SingleTabSelectView
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.news.CalendarBean
import ct4.module.news.calendar.list.adpater.CalendarDataAdapter
import preview.ImagePreviewHelper
import java.util.ArrayList

/**
 * 按 kind 分发的点击监听
 */
class DispatchClickListener(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {

    /**
     * Fixes kind at 3, stores the callback as target and the account bean as payload, matching the
     * cast in that branch.
     */
    constructor(onItemClick: ((TradeAccountInfoBean) -> Unit)?, bean: TradeAccountInfoBean) : this(3, onItemClick, bean)
    
    /**
     * A target or payload of the wrong type for the kind throws ClassCastException from the as
     * casts.
     */
    override fun onClick(v: View) {
        val extra = payload
        when (kind) {
            0 -> {
                val adapter = target as CommentAdapter
                val list = extra as ArrayList<String>

                /**
                 * 查看图片
                 */
                ImagePreviewHelper.getInstance()
                    .previewImages(adapter.context, list, 0)
            }

            1 -> {
                val viewHolder = target as HomeNewsListAdapter.NewsViewHolder
                val newsBean = extra as MarketNewsBean
                viewHolder.listener.onNewsClick(newsBean)
            }

            2 -> {
                val tabItem = target as SingleTabSelectView.TabItem
                val tabAdapter = extra as SingleTabSelectView.SubTabAdapter
                // Tapping the tab that is already selected does nothing, so onTabSelected fires
                // only on a real change.
                if (!tabItem.selected) {
                    // Every item is cleared before this one is set, which keeps exactly one tab
                    // selected. The flag is set before notifyDataSetChanged so the rebound rows
                    // see it.
                    for (item in tabAdapter.items) {
                        item.selected = false
                    }
                    tabItem.selected = true
                    tabAdapter.notifyDataSetChanged()
                    tabAdapter.onTabSelected.invoke(tabItem)
                }
            }

            3 -> {
                val bean = extra as TradeAccountInfoBean
                (target as ((TradeAccountInfoBean) -> Unit)?)?.invoke(bean)
            }

            4 -> {
                val holder = target as ColumnListAdapter.ColumnViewHolder
                val column = extra as ColumnBaseBean
                holder.outer.presenter.openColumn(column)
            }
            else -> {
                // Every kind outside 0 to 4 falls here, and a null onItemClick does nothing.
                val adapter = target as CalendarDataAdapter
                val bean = extra as CalendarBean
                adapter.onItemClick?.invoke(bean)
            }
        }
    }
}

/*
 * Routes a click by its action code. The comment case hands the CommentBean to the adapter's
 * commentListener. The share case passes the MarketNewsBean to the news view holder's listener.
 * Every other code, not only ACTION_FAST_CLICK, is throttled through ClickTimer.lastClickTime
 * before going to the View.OnClickListener held in extra.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import click.ClickTimer
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.entity.CommentBean

/**
 * 点击监听器
 * 
 * 统一管理以下点击事件:
 * - ACTION_COMMENT_ADAPTER: CommentAdapter 的评论点击
 * - ACTION_SHARE_NEWS: 分享新闻
 * - ACTION_FAST_CLICK: 防快速重复点击
 */
class DebouncedClickListener(
    private val action: Int,
    private val target: Any,
    private val extra: Any
): View.OnClickListener {
    
    companion object {
        // 操作类型常量
        const val ACTION_COMMENT_ADAPTER = 0
        const val ACTION_SHARE_NEWS = 1
        const val ACTION_FAST_CLICK = 2
    }
    
    override fun onClick(v: View?) {
        when (action) {
            ACTION_COMMENT_ADAPTER -> {
                // CommentAdapter 的评论点击
                val adapter = target as CommentAdapter
                adapter.commentListener?.apply {
                    val commentBean = extra as CommentBean
                    a(commentBean)
                }
            }
            
            ACTION_SHARE_NEWS -> {
                // 分享新闻
                val holder = target as HomeNewsListAdapter.NewsViewHolder
                val bean = extra as MarketNewsBean
                holder.listener.shareNews(bean)
            }
            
            else -> {
                // 防快速重复点击：500 毫秒内的重复点击被忽略
                val currentTimeMillis = System.currentTimeMillis()
                // The stored time is shared by every instance. Example: stored 1000 and now 1400
                // gives a gap of 400, so the click is dropped. Now 1600 gives 600, so 1600 is
                // stored and the click goes through.
                val lastClickTime = ClickTimer.lastClickTime
                // If the stored time is later than now, the gap check and the update are both
                // skipped and the click is forwarded.
                if (lastClickTime <= currentTimeMillis) {
                    if (currentTimeMillis - lastClickTime <= 500) {
                        return
                    }
                    ClickTimer.lastClickTime = currentTimeMillis
                }
                val fastClickListener = extra as View.OnClickListener
                fastClickListener.onClick(v)
            }
        }
    }
}

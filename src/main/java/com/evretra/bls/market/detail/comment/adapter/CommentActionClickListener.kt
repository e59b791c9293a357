/*
 * Dispatches a click by its action code to comment, news, calendar, dialog or tag handling,
 * casting target and extra to the types each branch expects. Comment likes go through
 * AllCommentFragment's presenter, and the expand case asks a NewsItemView to expand a
 * MarketNewsBean. The calendar case opens the date page through the holder's presenter, and the
 * positive case closes an AccountConnectFailDialog and then runs a callback. Every other code
 * removes a tag view from a FlowTagLayout.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.market.news.normal.NewsItemView
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.entity.CommentBean
import ct4.lib.ui.dialog.AccountConnectFailDialog
import ct4.lib.ui.widget.FlowTagLayout

/**
 * 评论相关操作点击监听器
 * 
 * 统一管理以下点击事件:
 * - ACTION_COMMENT_ADAPTER: 评论点赞
 * - ACTION_EXPAND_CONTENT: 展开内容
 * - ACTION_CALENDAR_POST_INFLUENCE: 打开日历详情
 * - ACTION_POSITIVE: 关闭对话框并执行回调
 * - ACTION_DELETE_TAG: 删除标签
 */
class CommentActionClickListener(
    private val action: Int,
    private val target: Any,
    private val extra: Any
): View.OnClickListener {
    
    companion object {
        // 操作类型常量
        const val ACTION_COMMENT_ADAPTER = 0
        const val ACTION_EXPAND_CONTENT = 1
        const val ACTION_CALENDAR_POST_INFLUENCE = 2
        const val ACTION_POSITIVE = 3
        const val ACTION_DELETE_TAG = 4
    }

    /**
     * Shortcut for the dialog case: it stores the dialog as target and the callback as extra under
     * ACTION_POSITIVE.
     */
    constructor(dialog: AccountConnectFailDialog, callback: () -> Unit) : this(ACTION_POSITIVE, dialog, callback)
    
    override fun onClick(v: View?) {
        when (action) {
            ACTION_COMMENT_ADAPTER -> {
                // 评论点赞
                val adapter = target as CommentAdapter
                adapter.commentListener?.apply {
                    val commentBean = extra as CommentBean
                    // Does nothing when commentListener is null. Its target must be an
                    // AllCommentFragment, or the cast throws.
                    val presenter = (target as AllCommentFragment).presenter
                    presenter.toggleLike(2, commentBean.id, commentBean.liked)
                }
            }
            
            ACTION_EXPAND_CONTENT -> {
                // 展开内容
                val view = extra as NewsItemView
                val bean = target as MarketNewsBean
                view.expandContent(bean)
            }
            
            ACTION_CALENDAR_POST_INFLUENCE -> {
                // 打开日历详情
                val presenter = (target as HomeNewsListAdapter.CalendarViewHolder).outer.presenter
                val bean = extra as CalendarDataBean
                // fromType is reset to 0 on the shared bean before the calendar page opens.
                bean.fromType = 0
                presenter.view4.openCalendarDate(bean)
            }
            
            ACTION_POSITIVE -> {
                // 关闭对话框并执行回调
                val accountConnectFailDialog = target as AccountConnectFailDialog
                val callback = extra as () -> Unit
                
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                accountConnectFailDialog.dismiss()
                callback()
            }
            
            else -> {
                // 删除标签
                val flowTagLayout = target as FlowTagLayout
                val tagView = extra as AppCompatImageView
                
                // Any code other than 0 to 3 lands here. Edit mode is turned on before the tag
                // view is removed.
                flowTagLayout.isEditMode = true
                flowTagLayout.removeView(tagView)
            }
        }
    }
}

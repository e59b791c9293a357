/*
 * Dispatches a click by its action code, casting target and extra to what each branch needs. A
 * comment row hands its CommentBean to the commentListener's openReplies, and a calendar row opens
 * CalendarDateActivity through the VIP tips fragment. The tag case swaps the add view for a fresh
 * one, and the expand case toggles a trade order row's detail group. Every other code marks a
 * column author as clicked and forwards it to the adapter's presenter.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.column.columnfollow.view.ColumnFollowListAdapter
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.flashlist.view.FlashPageListAdapter
import com.evretra.bls.uilib.module.news.entity.CommentBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.widget.FlowTagLayout
import ct4.module.trading.databinding.TradingHistoryListItemBinding

/**
 * 行相关操作点击监听器
 * 
 * 统一管理以下点击事件:
 * - ACTION_COMMENT_ITEM: CommentAdapter 的评论点击
 * - ACTION_CALENDAR_VIP: 打开日历详情
 * - ACTION_TAG_ADD: 添加标签
 * - ACTION_EXPAND: 展开折叠交易信息
 * - ACTION_FOLLOW_AUTHOR: 关注作者
 */
class TradeRowClickListener(
    private val action: Int,
    private val target: Any,
    private val extra: Any
): View.OnClickListener {
    
    companion object {
        // 操作类型常量
        const val ACTION_COMMENT_ITEM = 0
        const val ACTION_CALENDAR_VIP = 1
        const val ACTION_TAG_ADD = 2
        const val ACTION_EXPAND = 3
        const val ACTION_FOLLOW_AUTHOR = 4
    }
    
    override fun onClick(v: View?) {
        when (action) {
            ACTION_COMMENT_ITEM -> {
                // CommentAdapter 的评论点击
                val adapter = target as CommentAdapter
                adapter.commentListener?.apply {
                    val commentBean = extra as CommentBean
                    // The bean is passed straight to openReplies. Nothing happens when
                    // commentListener is null.
                    openReplies(commentBean)
                }
            }
            
            ACTION_CALENDAR_VIP -> {
                // 打开日历详情，页面未附加到 Activity 时不跳转
                val vipTipsListener = (target as FlashPageListAdapter.CalendarViewHolder).outer.vipTipsListener
                val bean = extra as CalendarDataBean
                // fromType is reset to 0 on the bean before launching.
                bean.fromType = 0
                // vipTipsListener must be set or this throws, and the launch is skipped when the
                // fragment has no activity.
                val fragment = vipTipsListener!!.fragment
                if (fragment.activity != null) {
                    CalendarDateActivity.Launcher.start(fragment.attachedActivity, bean)
                }
            }
            
            ACTION_TAG_ADD -> {
                // 添加标签
                val flowTagLayout = target as FlowTagLayout
                val addView = extra as AppCompatImageView
                
                // Edit mode is switched off, and the clicked add view is replaced by a new one
                // from createAddView, appended at the end.
                flowTagLayout.isEditMode = false
                flowTagLayout.removeView(addView)
                flowTagLayout.addView(flowTagLayout.createAddView())
            }
            
            ACTION_EXPAND -> {
                // 展开折叠交易信息
                val bean = target as TradeOrderInfoBean
                val vh = extra as BindingQuickAdapter.BindingViewHolder<*>
                
                // The bean holds the expanded state, so the flag is flipped first and the group's
                // visibility then follows it.
                bean.setExpandable(!bean.isExpandable())
                val b = vh.binding as TradingHistoryListItemBinding
                b.expandGroup.setVisibility(if (bean.isExpandable()) View.VISIBLE else View.GONE)
            }
            
            else -> {
                // 关注作者
                val authorViewHolder = target as ColumnFollowListAdapter.AuthorViewHolder
                val columnBaseBean = extra as ColumnBaseBean
                
                // Any code other than 0 to 3 lands here. clickStatus and columnType are set and
                // the update tag is hidden before the presenter receives the bean.
                columnBaseBean.clickStatus = 1
                authorViewHolder.updateTag.visibility = View.GONE
                columnBaseBean.columnType = "2"
                
                authorViewHolder.adapter.presenter.onColumnItemClick(columnBaseBean)
            }
        }
    }
}

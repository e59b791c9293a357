/*
 * Dispatches a click by its action code across reply likes, analyst sharing, news opening, symbol
 * selection, pending-order cancelling and column follows, casting target and extra to each
 * branch's expected types. Opening a news item persists its read state twice, once through
 * MarketNewsApi and once through the local news DAO, and then recolors the title. Cancelling
 * parses the order id and calls changeOrder on whichever pending-order fragment owns the adapter's
 * item listener. Any code outside 0 to 4 is treated as a column follow.
 */
package com.evretra.bls.market.detail.comment.adapter

import ct4.module.market.watchlist.holding.pending.HoldingPendingFragment
import android.view.View
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.R
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.column.columnmain.view.ColumnRecyclerAdapter
import com.evretra.bls.news.homenewslist.view.AnalystItemViewHolder
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.uilib.db.read.ReadStatusBean
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.entity.ReplyBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.galvenia.common.utils.ResourceUtils
import ct4.common.entity.news.CalendarBean
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.lib.ui.bean.SingleSelectorBean
import ct4.module.news.dialog.VarietiesDialog
import ct4.module.news.search.adapter.InfluenceDismissListener
import ct4.module.news.search.adapter.SymbolSelectAction
import ct4.module.news.widget.CalendarInfluenceView
import ct4.module.trading.positions.positionslist.PendingOrderListAdapter
import ct4.module.trading.positions.positionslist.PendingOrderListFragment
import app.newsdb.MarketNewsApi
import app.thread.ThreadUtils
import database.MarketLocalDB

/**
 * 新闻项相关点击监听器
 * 
 * 统一管理以下点击事件:
 * - ACTION_REPLY_LIKE: 回复点赞
 * - ACTION_SHARE_NEWS: 分享新闻
 * - ACTION_PAGE_JUMP: 页面跳转并标记已读
 * - ACTION_VARIETY_SELECT: 品种选择
 * - ACTION_CANCEL_ORDER: 撤销挂单
 * - ACTION_COLUMN_EVENT: 其他事件分发
 */
class NewsItemClickListener(
    private val action: Int,
    private val target: Any,
    private val extra: Any
): View.OnClickListener {
    
    companion object {
        // 操作类型常量
        const val ACTION_REPLY_LIKE = 0
        const val ACTION_SHARE_NEWS = 1
        const val ACTION_PAGE_JUMP = 2
        const val ACTION_VARIETY_SELECT = 3
        const val ACTION_CANCEL_ORDER = 4
        const val ACTION_COLUMN_EVENT = 5
    }
    
    override fun onClick(v: View?) {
        when (action) {
            ACTION_REPLY_LIKE -> {
                // 回复点赞
                val adapter = target as ReplyAdapter
                val replyBean = extra as ReplyBean
                adapter.commentDialog?.apply {
                    // This only runs when the adapter has a commentDialog, and that dialog's
                    // fragment must be an AllCommentFragment. 3 is passed here where comment likes
                    // pass 2.
                    val presenter = (fragment as AllCommentFragment).presenter
                    presenter.toggleLike(3, replyBean.id, replyBean.liked)
                }
            }
            
            ACTION_SHARE_NEWS -> {
                // 分享新闻
                val holder = target as AnalystItemViewHolder
                val bean = extra as MarketNewsBean
                holder.presenter.shareNews(bean)
            }
            
            ACTION_PAGE_JUMP -> {
                // 页面跳转
                val holder = target as HomeNewsListAdapter.NewsViewHolder
                val bean = extra as MarketNewsBean
                // The detail page is opened before the read flag is stored.
                PageJumpUtil.openNewsDetail(bean)
                
                // 标记为已读
                bean.isRead = true
                // An existing stored record only takes the read flag and keeps its other fields,
                // while an unseen item is saved whole.
                val oldBean = MarketNewsApi.query(bean.newsId)
                if (oldBean == null) {
                    MarketNewsApi.save(bean)
                } else {
                    oldBean.isRead = bean.isRead
                    MarketNewsApi.save(oldBean)
                }
                
                // 更新已读状态
                val statusBean = ReadStatusBean(bean.newsId, true)
                // The DAO write is handed to ThreadUtils.execute2 rather than run inline in the
                // click.
                ThreadUtils.execute2 { MarketLocalDB.getDatabase().newsDao().markAsRead(statusBean) }
                
                // 更新 UI
                val binding = holder.binding
                // Recolors this holder's title in place from the flag set above.
                if (bean.isRead) {
                    binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.font_3))
                } else {
                    binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.font_1))
                }
            }
            
            ACTION_VARIETY_SELECT -> {
                // 品种选择
                val calendarInfluenceView = target as CalendarInfluenceView
                // The arrow is flipped before the dialog shows, and the dismiss listener receives
                // the same view.
                calendarInfluenceView.binding.ivArrow.rotation = 180f
                
                val context = calendarInfluenceView.context
                val bean = extra as CalendarBean
                // The dialog is built from a selector item generated from the CalendarBean, and
                // selections go to SymbolSelectAction with the bean and the view.
                val item = SingleSelectorBean.gen(bean)
                val dialog = VarietiesDialog(context, item)
                dialog.onSelectListener = SymbolSelectAction(bean, calendarInfluenceView)
                dialog.setOnDismissListener(InfluenceDismissListener(calendarInfluenceView))
                dialog.show()
            }
            
            ACTION_CANCEL_ORDER -> {
                // 撤销挂单，订单号无法解析时按 0 处理
                val adapter = target as PendingOrderListAdapter
                val bean = extra as TradeOrderInfoBean
                val listener = adapter.itemListener
                // Nothing happens without a cancel listener. Its owner is a
                // PendingOrderListFragment or the holdings' HoldingPendingFragment.
                if (listener != null) {
                    // A null or non-numeric id becomes 0, so "12345" gives 12345 and "A1" gives 0.
                    // The fallback cast runs whenever the first chain yields null, as when the
                    // owner is not a HoldingPendingFragment or its presenter is null. That cast
                    // throws if the owner is neither fragment.
                    val orderId = bean.orderId?.toLongOrNull() ?: 0L
                    (listener.target as? HoldingPendingFragment)?.presenter?.changeOrder(TradeOrderChangeParam(orderId))
                        ?: (listener.target as PendingOrderListFragment).presenter.changeOrder(TradeOrderChangeParam(orderId))
                }
            }

            else -> {
                // 其他事件分发
                val itemViewHolder = target as ColumnRecyclerAdapter.AuthorViewHolder
                val bean = extra as ColumnBaseBean
                // columnType is set to "2" on the bean before onFollowClick receives it.
                bean.columnType = "2"
                itemViewHolder.listener.onFollowClick(bean)
            }
        }
    }
}

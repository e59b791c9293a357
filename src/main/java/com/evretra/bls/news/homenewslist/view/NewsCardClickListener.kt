/*
 * Dispatches a card click by action code, casting target and data to the types each branch
 * expects. Actions 0 to 4 open an author list, show an expiration picker, open a ranked column,
 * subscribe to a column and expand a tag category. Any other code passes data to a video holder's
 * click handler. A mismatched target or data type throws at click time.
 */
package com.evretra.bls.news.homenewslist.view

import android.view.View
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.databinding.ItemTagsCategoryBinding
import ct4.module.trading.trade.view.TradeOrderLimitView
import com.evretra.bls.news.column.columnlist.view.ColumnListAdapter
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.entity.SubscriptionNewsColumnModel
import com.evretra.bls.video.holder.VideoListHolder
import com.evretra.bls.video.videomain.entity.VideoBean
import news.column.adapter.RankingColumnAdapter
import app.selection.SelectableCategory
import ct4.common.user.UserSession
import java.util.ArrayList

/**
 * 按 action 分发的点击事件
 */
class NewsCardClickListener(val action:Int,val target: Any?,val data: Any?): View.OnClickListener {


    override fun onClick(v: View) {
        when(action){
            0->{//新闻流
                HomeNewsListAdapter.openAuthorList((data as MarketNewsBean).authorList)
            }
            1->{
                @Suppress("UNCHECKED_CAST")
                (target as TradeOrderLimitView).showExpirationPicker(data as List<String>)
            }
            2 -> {//专栏榜单
                (target as RankingColumnAdapter).run {
                    (data as ColumnBaseBean).let {
                        // The column opens only when the adapter's presenter is non-null;
                        // otherwise the click does nothing.
                        presenter?.openColumn(it)
                    }
                }
            }
            3->{//专栏的
                val vh = target as ColumnListAdapter.SubscribeHolder
                val bean = data as ColumnBaseBean
                SubscriptionNewsColumnModel().apply {
                    this.columnType = bean.type
                    this.newsColumnId = bean.id
                    // The request asks for the opposite of the current state: 0 when already
                    // subscribed, 1 when not.
                    this.status = if (bean.isSubScribe) {
                        0
                    } else {
                        1
                    }
                }.let {
                    vh.adapter.presenter.subscribeColumn(it)
                    // The request always goes to the presenter first. The bean and button change
                    // only for a logged-in user, so when logged out the bean keeps its old status.
                    if (UserSession.isLoggedIn()) {
                        bean.subscriptionStatus = it.status
                        vh.updateSubscribeState(bean.isSubScribe)
                    }
                }
            }
            4->{//标签分类展开收起
                val itemData = target as SelectableCategory
                val holder = data as BindingQuickAdapter.BindingViewHolder<*>
                itemData.run {
                    // Expand is flipped first, and both the list visibility and the arrow icon
                    // follow the new value. A collapsed category therefore becomes visible with an
                    // up arrow.
                    this.expand = !this.expand
                    (holder.binding as ItemTagsCategoryBinding).apply {
                        this.rvContent.visibility = if (this@run.expand) View.VISIBLE else View.GONE
                        this.ivExpand.setImageResource(
                                if (this@run.expand) R.drawable.common_ic_arrow_up else R.drawable.common_ic_arrow_down
                        )
                    }
                }
            }
            else -> {
                (target as VideoListHolder).v2p.v2pOnVideoClick(data as VideoBean)
            }
        }
    }
}

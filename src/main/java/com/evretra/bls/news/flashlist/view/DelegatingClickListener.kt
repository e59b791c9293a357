/*
 * Handles clicks for several list rows in one class, and the fixed kind picks the action. Each
 * branch casts target, meaning the holder or view the click belongs to, and payload, meaning that
 * row's data, then acts on them. The actions are: open the calendar date screen, open a news
 * detail and record it as read, forward a recent-search tag, open a message detail, show a
 * varieties selection dialog, or follow a column. The state touched is the payload beans
 * themselves, which are mutated before they are handed on.
 */
package com.evretra.bls.news.flashlist.view

import android.view.View
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.telsaro.view.CalendarCallbacks
import com.evretra.bls.news.column.columnfollow.view.ColumnFollowListAdapter
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.galvenia.common.utils.ResourceUtils
import ct4.common.entity.news.CalendarBean
import ct4.common.simpleRouter.RouteNavigator
import ct4.lib.ui.bean.SingleSelectorBean
import ct4.lib.ui.widget.FlowTagLayout
import ct4.lib.ui.widget.RecentSearchView
import ct4.module.mine.messageCenter.MessageListAdapter
import ct4.module.mine.messageCenter.bean.MessageItem
import ct4.module.news.calendar.CalendarItemViewHolder
import ct4.module.news.calendar.DialogDismissListener
import ct4.module.news.dialog.VarietiesDialog
import app.newsdb.MarketNewsApi
/**
 * The casts in each branch must match what the creator passed, or onClick throws
 * ClassCastException. Kinds 0 to 4 are explicit, and any other kind is the column-follow branch.
 */
class DelegatingClickListener(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = (target as FlashPageListAdapter.CalendarViewHolder).adapter
                // FlashPageListAdapter.CalendarViewHolder.bind creates kind 0 with its holder and
                // a fresh CalendarDataBean. The adapter's vipTipsListener must be set before a
                // click, or the !! throws NullPointerException.
                val listener = adapter.vipTipsListener!!
                val dataBean = payload as CalendarDataBean
                // The field is set on the bean before it is handed to the launcher, so the opened
                // screen receives fromType 0.
                dataBean.fromType = 0

                val fragment = listener.fragment
                // If the fragment is no longer attached to an activity, the click does nothing.
                if (fragment.activity != null) {
                    CalendarDateActivity.Launcher.start(fragment.hostActivity, dataBean)
                }
            }
            1 -> {
                val holder = target as HomeNewsListAdapter.NewsViewHolder
                val bean = payload as MarketNewsBean
                // The detail screen opens first. Then the bean is marked read, and it is inserted
                // locally only when no record with its newsId exists, so repeated clicks do not
                // add duplicates.
                PageJumpUtil.toNewsDetail(bean)
                bean.isRead = true
                if (MarketNewsApi.findById(bean.newsId) == null) {
                    MarketNewsApi.insert(bean)
                }
                holder.adapter.presenter.p2mSaveReadRecord(bean)
                val read = bean.isRead
                val titleView = holder.titleView
                // The title colour follows the read flag after the save: font_3 when read, font_1
                // otherwise.
                if (read) {
                    titleView.setTextColor(ResourceUtils.getColor(R.color.font_3))
                } else {
                    titleView.setTextColor(ResourceUtils.getColor(R.color.font_1))
                }
            }
            2 -> {
                val outer = target as FlowTagLayout
                val content = payload as String
                // The tag layout's listener is expected to be a CalendarCallbacks whose target is
                // a RecentSearchView. A null listener or a null item callback ends the click
                // silently.
                val listener = outer.onTagClickListener
                if (listener != null) {
                    val view = (listener as CalendarCallbacks).target
                    val callback = (view as RecentSearchView).itemClickListener
                    if (callback != null) {
                        callback.onItemClick(content)
                    }
                }
            }
            3 -> {
                val holder = target as MessageListAdapter.MessageViewHolder
                val item = payload as MessageItem.NoticeListBean
                val listener = holder.clickListener
                // The holder's clickListener serves only as a gate and is not called itself. Null
                // id, serviceType or languageType are passed as 0.
                if (listener != null) {
                    val id = item.id?.toLong() ?: 0L
                    val serviceType = item.serviceType ?: 0
                    val languageType = item.content?.languageType ?: 0
                    RouteNavigator.toMessageDetail(id, serviceType, languageType)
                }
            }
            4 -> {
                val viewHolder = target as CalendarItemViewHolder
                val infoContainer = viewHolder.influenceView
                // The arrow is turned to 180 degrees while the dialog is open, and
                // DialogDismissListener receives the holder for the dismiss.
                infoContainer.binding.ivArrow.setRotation(180f)

                val context = infoContainer.context
                val billBean = payload as CalendarBean
                val selectorBean = SingleSelectorBean.gen(billBean)

                val dialog = VarietiesDialog(context, selectorBean)
                // Selections made in the dialog go to the holder's UpDownSelectListener, which is
                // bound to the same CalendarBean the dialog was built from.
                val listener = viewHolder.UpDownSelectListener(billBean)

                dialog.selectListener = listener
                dialog.setOnDismissListener(DialogDismissListener(viewHolder))
                dialog.show()
            }
            else -> {
                val holder = target as ColumnFollowListAdapter.TopicViewHolder
                val columnBean = payload as ColumnBaseBean
                // Both fields are set before followColumn, so the presenter receives a bean that
                // is already marked as clicked with columnType "1". The update tag is hidden at
                // once, without waiting for the result.
                columnBean.clickStatus = 1

                holder.updateTag.visibility = View.GONE
                columnBean.columnType = "1"
                holder.adapter.presenter.followColumn(columnBean)
            }
        }
    }
}

/*
 * Dispatches a click to one of seven unrelated actions picked by kind, with owner and data cast to
 * whatever that action needs: editing a reply, closing a filter screen, opening analyst news,
 * forwarding news and list item clicks, choosing leverage, or revising a pending order. Nothing
 * checks the types up front, so a mismatched kind, owner or data fails with ClassCastException at
 * click time.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.lib.ui.dialog.SingleChoiceListDialog
import app.module.mine.R
import ct4.module.mine.databinding.MineActivitySimulateAccountBinding
import ct4.module.mine.trade.simulate.SimulateAccountActivity
import ct4.module.trading.positions.positionslist.PendingOrderListAdapter
import ct4.module.trading.positions.positionslist.PendingOrderListFragment
import ct4.module.trading.revise.view.TradePendingReviseDialog
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.R as NewsR
import com.evretra.bls.news.calendartab.filterdetail.EventFilterResult
import com.evretra.bls.news.calendartab.filterdetail.FilterDetailActivity
import com.evretra.bls.news.telsaro.entity.FilterInfo
import com.evretra.bls.news.databinding.NewsItemAnalystV2Binding
import com.evretra.bls.news.homenewslist.view.AnalystItemViewHolder
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.entity.ReplyBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.commonlib.utils.EventBusUtil
import com.lxj.easyadapter.MultiItemTypeAdapter
import com.lxj.easyadapter.ViewHolder
import com.galvenia.common.utils.ResourceUtils
import aop.model.ShareBundleHelper
import app.thread.ThreadUtils
import com.evretra.bls.uilib.db.read.ReadStatusBean
import database.MarketLocalDB

class CommentActionClickListener2 : View.OnClickListener {
    // Selects which of the merged click actions runs.
    val kind: Int
    /**
     * Meaning and type depend on kind; for example, kind 5 expects the leverage strings here and
     * the activity in data.
     */
    val owner: Any?
    val data: Any?

    constructor(kind: Int, owner: Any?, data: Any?) {
        this.kind = kind
        this.owner = owner
        this.data = data
    }

    override fun onClick(view: View?) {
        when (kind){
            // Only acts while the adapter's comment dialog exists, opening editing for the reply's
            // id on the dialog's target fragment.
            0->{
                ((owner as ReplyAdapter).commentDialog?.let { AllCommentFragment.openEditComment(it.target as AllCommentFragment, 3, (data as ReplyBean).id) })

            }
            1->{
                (owner as FilterDetailActivity).run {
                    // Treated as modified unless the selection flags line up one-to-one with the
                    // sub-categories and match each isSelect value in order. Example: flags [true,
                    // false] against sub-categories selected [true, false] count as unchanged, so
                    // no event is posted; a null sub-category list always counts as modified.
                    var isModified = true
                    val subCats = adapter.filterInfo.subCats
                    if (subCats != null && subCats.size == adapter.selectedFlags.size) {
                        isModified = !adapter.selectedFlags.contentEquals(adapter.filterInfo.subCats!!.map { it.isSelect }.toTypedArray())
                    }
                    // Posts the result only when something changed and data is non-null; the
                    // activity finishes in every case.
                    if (isModified) {
                        (data as FilterInfo?)?.run {
                            EventBusUtil.post(EventFilterResult(this))
                        }
                    }
                    finish()
                }
            }
            2->{
                val bean = owner as MarketNewsBean
                val holder = data as AnalystItemViewHolder
                // Opens the detail first, then records the read state in memory and hands the
                // database write to ThreadUtils.execute rather than running it inside the click.
                PageJumpUtil.openNewsAnalystDetail(bean)
                bean.isRead = true
                val readStatus = ReadStatusBean(bean.newsId, true)
                ThreadUtils.execute { MarketLocalDB.getDatabase().newsDao().markAsRead(readStatus) }
                // Sets the title colour from the read flag so the row changes without waiting for
                // a rebind.
                if (bean.isRead) {
                    (holder.binding as NewsItemAnalystV2Binding).tvTitle.setTextColor(ResourceUtils.getColor(NewsR.color.font_3))
                } else {
                    (holder.binding as NewsItemAnalystV2Binding).tvTitle.setTextColor(ResourceUtils.getColor(NewsR.color.font_1))
                }
            }
            // Passes the news bean straight to the holder's listener.
            3->{
                (owner as HomeNewsListAdapter.NewsViewHolder).listener.onNewsClick(data as MarketNewsBean)
            }
            4->{
                val owner=owner as MultiItemTypeAdapter<*>
                val vh =  data as ViewHolder

                // Nothing happens when the adapter has no item listener.
                if (owner.onItemClickListener != null) {
                    // Example: adapter position 5 with 2 header views gives position 3.
                    val position = vh.adapterPosition - owner.headersCount
                    owner.onItemClickListener!!.onItemClick(vh.itemView, vh, position)
                }
            }
            5->{
                @Suppress("UNCHECKED_CAST")
                val list = owner as ArrayList<String>
                val activity = data as SimulateAccountActivity
                // Finds the leverage currently shown; indexOf yields -1 when that text is not in
                // the list, and that value becomes the dialog's preselected index.
                val indexOf = list.indexOf((activity.binding!! as MineActivitySimulateAccountBinding).tvLeverage.text.toString())
                // The selection is handled by the activity's LeverageChoiceHandler, not here.
                SingleChoiceListDialog(
                    activity,
                    ShareBundleHelper.getString(R.string.mine_leverage),
                    list,
                    indexOf,
                    SimulateAccountActivity.LeverageChoiceHandler(activity)
                ).show()
            }
            else->{
                val adapter = owner as PendingOrderListAdapter
                val bean = data as TradeOrderInfoBean
                // Nothing opens when the adapter has no item listener.
                adapter.itemListener?.let {
                    // The list's fragment: the trading tab's pending list or the holdings' one.
                    val fragment = it.target as androidx.fragment.app.Fragment
                    // A change action is supplied only when the fragment is a
                    // PendingOrderListFragment; any other fragment gets the dialog with a null
                    // action. The dialog is shown in the fragment's child manager under the tag
                    // pendingRevise.
                    TradePendingReviseDialog(bean, (fragment as? PendingOrderListFragment)?.let { f -> PendingOrderListFragment.ChangeOrderAction(f, bean) })
                        .show(fragment.childFragmentManager, "pendingRevise")
                }
            }
        }

    }

}

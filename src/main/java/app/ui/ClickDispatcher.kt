/*
 * Turns one View.OnClickListener class into many click handlers: the integer type picks a branch,
 * and target and data are cast to the pair that branch expects, so each construction site must
 * pass matching objects or the click throws ClassCastException. Type 0 reads a bound list item, 1
 * opens an author list, 2 confirms watchlist removal, 3 shares a news item, 4 opens order
 * revision, 5 opens an expiration picker, and every other value launches the calendar date screen.
 */
package app.ui

import android.view.View
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendarsearch.view.CalendarSearchAdapter
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.commonlib.utils.NetWorkUtil
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.module.market.R
import ct4.module.market.common.dialog.RemoveWatchlistDialog
import ct4.module.market.databinding.MarketDialogRemoveWatchlistBinding
import ct4.module.news.common.bean.news.MixNewsBean
import ct4.module.news.main.adapter.NewsRvAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import aop.model.ShareBundleHelper
import ct4.module.trading.positions.positionslist.MarketOrderListAdapter
import ct4.module.trading.positions.positionslist.MarketOrderListFragment
import ct4.module.trading.revise.view.TradeReviseDialog
import ct4.module.trading.trade.view.TradeOrderBreakView
import ct4.common.utils.ToastUtils

class ClickDispatcher(private val type: Int, private val target: Any?, private val data: Any?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                target as BindingAdapter.BindingViewHolder<*>
                data as BindingAdapter<*, *>

                val position = target.bindingAdapterPosition
                // bindingAdapterPosition is NO_POSITION (-1) while the holder is unbound, and it
                // may exceed the list after removals; both cases skip the lookup.
                if (position >= 0 && position < data.getItems().size) {
                    data.getItems()[position]
                }
            }
            1 -> {
                target as HomeNewsListAdapter.NewsViewHolder
                HomeNewsListAdapter.openAuthorList((data as MarketNewsBean).authorList)
            }
            2 -> {
                target as RemoveWatchlistDialog
                (data as MarketDialogRemoveWatchlistBinding).let {
                    // When offline the dialog stays open and only a toast appears; when online it
                    // is dismissed before onConfirm receives whether select-all is on.
                    if (!NetWorkUtil.isNetConnected(v.context)) {
                        ToastUtils.show(ShareBundleHelper.getContextString(R.string.common_net_error))
                    } else {
                        target.dismiss()
                        target.onConfirm.invoke(it.ivSelectedAll.isSelected)
                    }
                }
            }
            3 -> {
                target as ViewHolder
                data as MixNewsBean

                // Either missing piece ends the click silently, for example a holder whose adapter
                // is not a NewsRvAdapter.
                val adapter = (target.bindingAdapter as? NewsRvAdapter) ?: return
                val onShareItemClick = adapter.onShareClick ?: return
                // The adapter builds the share of an analysis and of a news item alike.
                val bean = adapter.shareOf(data)
                onShareItemClick.invoke(bean)
            }
            4 -> {
                target as MarketOrderListAdapter
                data as TradeOrderInfoBean

                // Nothing happens when no reviseHandler (the list's fragment) is set.
                target.reviseHandler?.let {
                    val fragment = it
                    // The dialog is shown in the fragment's child fragment manager under the tag
                    // "revise".
                    TradeReviseDialog(data).show(fragment.childFragmentManager, "revise")
                }
            }
            5 -> {
                // Only the ArrayList itself is checked at runtime; the element type is erased, so
                // non-string elements are not detected here.
                @Suppress("UNCHECKED_CAST")
                (target as TradeOrderBreakView).showExpirationPicker(data as ArrayList<String>)
            }
            else -> {
                // Any type outside 0..5, negatives included, lands in this branch.
                target as CalendarSearchAdapter.ItemViewHolder
                data as CalendarDataBean

                val context = target.itemView.context
                CalendarDateActivity.Launcher.start(context, data)
            }
        }
    }
}

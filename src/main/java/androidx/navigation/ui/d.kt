/*
 * Routes a click, chosen by kind, to the action for a toolbar or list row: going up in navigation,
 * passing a position and item to an adapter or listener, sharing a news item, opening a
 * close-position dialog, or toggling a country filter. target and argument are cast per kind, so
 * each must be the type that kind expects. Kind 4 does nothing, and any kind other than 0 to 7 is
 * handled as the country toggle.
 */
package androidx.navigation.ui

import android.view.View
import androidx.navigation.NavController
import com.evretra.bls.news.calendarcountry.entity.CalendarCountryBean
import com.evretra.bls.news.calendarcountry.view.CalendarCountryAdapter
import com.evretra.bls.news.calendartab.splitstock.SplitStockAdapter
import com.evretra.bls.news.calendartab.splitstock.SplitStockViewHolder
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.video.collectvideolist.view.CollectVideoListHolder
import com.evretra.bls.video.videomain.entity.VideoBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.module.news.common.bean.news.MixNewsBean
import ct4.module.news.main.adapter.NewsRvAdapter
import androidx.recyclerview.widget.RecyclerView
import ct4.module.news.util.NewsShareUtil
import ct4.module.trading.close.ClosePositionDialog
import ct4.module.trading.positions.positionslist.MarketOrderListAdapter

class d(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when(kind) {
            0 -> {
                // What the toolbar set up by NavigationUI does on its navigation icon.
                NavigationUI.navigateUp(target as NavController, argument as AppBarConfiguration)
            }
            1 -> {
                val viewHolder = target as BindingAdapter.BindingViewHolder<*>
                val parentAdapter = argument as BindingAdapter<Any?, *>
                val position = viewHolder.getBindingAdapterPosition()
                // The position is checked against items before use, so -1 from an unbound holder,
                // or a stale index past the list, is ignored.
                if (position >= 0 && position < parentAdapter.items.size) {
                    parentAdapter.onItemClick(position, parentAdapter.items[position])
                }
            }
            2 -> {
                val stockAdapter = target as SplitStockAdapter
                val stockHolder = argument as SplitStockViewHolder
                val listener = stockAdapter.listener
                val stockPosition = stockHolder.bindingAdapterPosition
                if (listener != null && stockPosition >= 0 && stockPosition < stockAdapter.items.size) {
                    listener.onItemClick(stockPosition, stockAdapter.items[stockPosition])
                }
            }
            3 -> {
                // Only the argument's author list is used here; target is not read.
                HomeNewsListAdapter.openAuthorList((argument as MarketNewsBean).authorList)
            }
            4 -> {
                // No action for this item
            }
            5 -> {
                val topHolder = target as RecyclerView.ViewHolder
                val beanData = argument as MixNewsBean
                val topAdapter = topHolder.bindingAdapter
                // Sharing happens only when the row's adapter is a NewsRvAdapter with onShareClick
                // set; otherwise the click does nothing.
                var contains = topAdapter as? NewsRvAdapter
                if (contains != null) {
                    var newsRvAdapter = contains.onShareClick
                    if (newsRvAdapter != null) {
                        // Analyst items are converted with the analyst builder and all other items
                        // with the news builder before being handed to the callback.
                        val shareBean = if (beanData.isAnalyst) NewsShareUtil.fromAnalystBean(beanData) else NewsShareUtil.fromNewsBean(beanData);
                        newsRvAdapter.invoke(shareBean)
                    }
                }
            }
            6 -> {
                val adapter = target as MarketOrderListAdapter
                val holder3 = argument as TradeOrderInfoBean
                val fragmentHolder = adapter.reviseHandler
                if (fragmentHolder != null) {
                    val contains = fragmentHolder
                    val dialog = ClosePositionDialog(holder3)
                    // The dialog is shown on the handler's child fragment manager with an empty
                    // tag, and only when reviseHandler is set.
                    dialog.show(contains.getChildFragmentManager(), "")
                }
            }
            7 -> {
                (target as CollectVideoListHolder).listener.v2pOnVideoClick(argument as VideoBean)
            }
            else -> {
                val countryHolder = target as CalendarCountryAdapter.CountryHolder
                val holder = argument as CalendarCountryBean
                // The checkbox is set to the flipped value before the bean itself is updated; both
                // end up in the same new state.
                countryHolder.checkView.setChecked(holder.isChecked.not())
                val owner = countryHolder.owner
                val countryListBoolean = holder.isChecked.not()
                val helper = owner.state
                holder.setChecked(countryListBoolean)
                val targetCode = holder.countryId
                val groupList = helper.countryTypes
                // A country can be listed in several groups, so every entry with the same
                // countryId gets the new state; an id that appears unchecked in two groups is
                // checked in both after one tap.
                for (i in groupList.indices) {
                    val countryList = groupList[i].getList()
                    for (k in countryList.indices) {
                        if (targetCode == countryList[k].countryId) {
                            countryList[k].setChecked(countryListBoolean)
                        }
                    }
                }
                // The list is refreshed from the updated flags, and only then is the overall
                // selection state recomputed.
                helper.refreshList(null)
                helper.refreshSelectState()
            }
        }
    }
}

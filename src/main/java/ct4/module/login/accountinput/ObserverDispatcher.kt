/*
 * Routes observer callbacks to one of several screens, chosen by the caseIndex fixed at
 * construction. Index 0 switches the account-input pager, 1 applies a search keyword, 2 syncs a
 * chart page's watchlist state into its web view, 3 updates a watchlist, and 4 refreshes account
 * figures. Any other index applies order push events to a pending-order list. Each branch casts
 * both the fragment and the payload to the types it expects, so a mismatched pairing throws
 * ClassCastException. The dispatcher keeps no state between calls beyond its two constructor
 * values.
 */
package ct4.module.login.accountinput

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import ct4.common.entity.market.StockDataBean
import ct4.common.entity.market.WatchlistEvent
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.OrderInfoBean
import ct4.common.push.trade.UpdateAccountBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.main.search.comprehensive.ComprehensiveSearchFragment
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.watchlist.child.WatchlistFragment
import ct4.module.trading.account.TradingAccountFragment
import ct4.module.trading.positions.positionslist.PendingOrderListFragment
import org.json.JSONObject

class ObserverDispatcher(
    private val fragment: CT4BaseMVPFragment<*>,
    private val caseIndex:Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (caseIndex) {
            // A null payload is ignored. Page type 2 selects pager page 0, and every other type
            // selects page 1.
            0 -> {
                (t as AccountInputBean?)?.let { act ->
                    (fragment as AccountInputFragment).binding.viewPage.currentItem =
                        if (act.pageType == 2) 0 else 1
                }
            }
            1 -> {
                // The payload must be a non-null String, because this is a non-nullable cast.
                val keyword = t as String
                (fragment as ComprehensiveSearchFragment).apply {
                    flashAdapter.keyword = keyword
                    symbolAdapter.keyword = keyword
                    newsAdapter.keyword = keyword
                    calendarAdapter.keyword = keyword
                    complexPresenter.keyword = keyword
                    // The keyword is always stored, but the search runs only while resumed, so a
                    // hidden screen only keeps the keyword.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        complexPresenter.search()
                    }
                }
            }
            2 -> {
                (t as WatchlistEvent).let {
                    val f2  = fragment as H5ChartFragment
                    // Events without a group id are dropped, which keeps the later non-null
                    // assertions on groupId valid.
                    if (it.groupId == null) return@let
                    if (it.isAdd || it.isDel) {
                        // Matches either the event's single symbol or its symbol list. If the
                        // single symbol differs and the list is null, the elvis return leaves the
                        // branch.
                        if (it.symbolId == f2.stockData?.symbolId || f2.stockData?.symbolId in (it.symbolIdList ?: return@let)) {
                            if (it.isAdd) {
                                f2.stockData?.groupId = it.groupId!!
                            } else {
                                // On delete, the chart's stock gets group id -1 instead of the
                                // event's group.
                                f2.stockData?.groupId = -1
                            }
                            f2.webView?.apply {
                                val groupId = it.groupId!!
                                val symbolId = f2.stockData!!.symbolId
                                // The web page receives 1 for an add and 0 for a delete, together
                                // with the group and symbol ids.
                                val selected = if (it.isAdd) 1 else 0
                                // Errors while building the JSON or calling the script are only
                                // printed, so the stock's groupId change above is kept.
                                try {
                                    val json = JSONObject()
                                    json.put("groupId", groupId)
                                    json.put("symbolId", symbolId)
                                    json.put("selected", selected)
                                    // pass the JSON as an escaped string literal
                                    evaluateJavascript("javascript:window.modifyOptional(" + JSONObject.quote(json.toString()) + ");", null)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                (t as WatchlistEvent).let {
                    (fragment as WatchlistFragment).apply {
                        // apply and let are inline, so this return leaves onChanged entirely. A
                        // screen that is not resumed simply reloads everything.
                        if (!isResumed) {
                            getPresenter().reload()
                            return
                        }
                        // Events for another group are skipped unless either group id is 0.
                        if (watchlistGroup?.groupId != it.groupId && watchlistGroup?.groupId != 0L && it.groupId != 0L) {
                            return
                        }
                        // A deletion naming a symbol removes that row in place. Other events, such
                        // as adds or deletions without a symbol, fall through to a full reload.
                        if (it.isDel && !it.symbolId.isNullOrBlank()) {
                            binding.dataListView.adapter.let { adapter ->
                                val position =
                                    adapter.items.indexOfFirst { item -> (item as StockDataBean).symbolId == it.symbolId }
                                if (position!=-1) {
                                    adapter.removeAt(position)
                                    // When the last row is removed, the category is reset to "0"
                                    // before reloading.
                                    if (adapter.items.isEmpty()) {
                                        getPresenter().categoryId = "0"
                                        getPresenter().reload()
                                    }
                                }
                            }
                        } else {
                            getPresenter().reload()
                        }
                    }
                }
            }
            4-> {
                (t as UpdateAccountBean).let {
                    (fragment as TradingAccountFragment).apply {
                       // Applies only when the pushed account id, as a string, equals the stored
                       // last account's platformAccountCode.
                       if (it.accountId.toString() == TradeAccountHelper.loadLastAccount()?.platformAccountCode) {
                           val netWorth = it.netWorth?.toDouble()
                           val usedMargin =it.usedMargin?.toDouble()
                           // The level is netWorth / usedMargin × 100 as a string. For example,
                           // 5000 and 1000 give "500.0". A zero margin gives "0.0", and a missing
                           // value gives null.
                           val level =
                               if (netWorth == null || usedMargin == null) {
                                   null
                               } else {
                                   if (usedMargin == 0.0) "0.0" else (netWorth / usedMargin * 100).toString()

                               }
                           // Writes the new figures back into the stored last account, which
                           // loadLastAccount fetches again on each line.
                           TradeAccountHelper.loadLastAccount()?.netWorth = netWorth?.toBigDecimal()
                           TradeAccountHelper.loadLastAccount()?.occupyEarnestMoney = usedMargin?.toBigDecimal()
                           showAccountValues(it.balance?.toString(), it.netWorth?.toString(), it.position?.toString(), it.usedMargin?.toString(), it.remainMargin?.toString(),level)
                       }
                    }
                }
            }
            else -> {
                (t as OrderInfoBean).let {
                    (fragment as PendingOrderListFragment).apply {
                        // dealReason and feedbackType are checked in two separate whens, so a
                        // single event can trigger actions from both.
                        when (it.dealReason) {
                            3 -> {
                                binding.stateLayout.showState(StateLayout.CONTENT)
                                positionListAdapter.addOrder(it)
                            }
                            // These reasons remove the order from the list by its id.
                            11,4,6->{
                                removeOrderById(it.orderId)
                            }
                            5-> {
                                val index = positionListAdapter.items.indexOfFirst { item ->
                                    (item as TradeOrderInfoBean).orderId == it.orderId
                                }
                                // An order not found in the list (index -1) leaves the list
                                // unchanged.
                                if (index >= 0 && index < positionListAdapter.items.size) {
                                    val item =
                                        positionListAdapter.items[index] as TradeOrderInfoBean
                                    item.ticket = it.ticket
                                    item.realOpenPrice = it.realOpenPrice
                                    item.currentPrice = it.currentPrice
                                    item.takeProfit = it.takeProfit.toString()
                                    item.stopLoss = it.stopLoss.toString()
                                    item.expirationType = it.expirationType
                                    item.expiration = it.expiration?.toLongOrNull()
                                    item.comment = it.comment
                                    // Writing the same object back through set tells the adapter
                                    // the row changed.
                                    positionListAdapter.set(index, item)
                                }
                            }
                        }
                        when(it.feedbackType) {
                            4->{
                                binding.stateLayout.showState(StateLayout.CONTENT)
                                positionListAdapter.addOrder(it)
                            }
                            8,12->{
                                // These feedback types reload the current page from the presenter
                                // rather than patching rows.
                                presenter.loadOrders(pageIndex, true)
                            }
                            6->{
                                removeOrderById(it.orderId)
                            }
                        }
                    }
                }
            }
        }
    }
}

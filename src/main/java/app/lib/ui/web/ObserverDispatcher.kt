/*
 * Routes each observed value to one screen, chosen by the kind number fixed at construction. The
 * target must be the exact screen type that kind expects, and data must be the matching type, or
 * the casts throw. One instance is meant to observe one event source. Kinds 0 to 6 each have their
 * own handling, and any other kind is treated as a market price push for an order screen.
 */
package app.lib.ui.web

import androidx.lifecycle.Observer
import ct4.lib.ui.widget.statelayout.StateLayout
import env.EnvHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.entity.UserBean
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.market.MarketPushBean
import ct4.common.push.trade.OrderInfoBean
import ct4.common.push.trade.UpdateAccountBean
import ct4.common.user.UserSession
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.market.list.SymbolListFragment
import ct4.module.market.watchlist.holding.pending.HoldingPendingFragment
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import ct4.module.mine.trade.main.AccountManagementActivity
import ct4.module.trading.account.TradingAccountFragment
import ct4.module.trading.trade.view.TradeOrderActivity
import json.JsonHelper
import prefs.PreferenceStore

/**
 * 事件分发的处理类
 */
class ObserverDispatcher(
    private val target: Any,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            // Kind 0: the target is a CommonH5Activity, and the page is reloaded through
            // refresh().
            0 -> {
                val isDark = data as Boolean?
                (target as CommonH5Activity).refresh()

            }

            1 -> {
                // A non-null cast, so a null value throws here instead of reaching changeSymbol.
                val symbol = data as String
                (target as H5ChartFragment).changeSymbol(symbol, true)
            }

            2 -> {
                val it = data as Boolean?
                val fragment = target as SymbolListFragment
                // Refreshes only while the list is resumed and attached, so hidden or detached
                // fragments do not reload through the presenter.
                if (fragment.isResumed && fragment.activity != null) {
                    fragment.presenter.refresh()
                }
            }

            3 -> {
                val info = data as OrderInfoBean
                val fragment = target as HoldingPendingFragment
                // dealReason and feedbackType are checked separately, so one push can, for
                // example, add an order and also trigger a page reload.
                when (info.dealReason) {
                    3 -> {
                        fragment.binding.stateLayout.showState(StateLayout.CONTENT)
                        fragment.adapter.addOrder(info)
                    }

                    11, 4, 6 -> fragment.removeOrder(info.orderId)

                    5 -> {
                        val items = fragment.adapter.items
                        var index = -1
                        // Linear search for the first row with the same orderId; index stays -1
                        // when none matches, and the range check below then skips the update.
                        for (i in items.indices) {
                            if (items[i].orderId == info.orderId) {
                                index = i
                                break
                            }
                        }
                        if (index in items.indices) {
                            val order = items[index]
                            order.ticket = info.ticket
                            order.realOpenPrice = info.realOpenPrice
                            order.currentPrice = info.currentPrice
                            // Take-profit and stop-loss are stored as text through string
                            // templates, e.g. 1.25 becomes "1.25".
                            order.takeProfit = "${info.takeProfit}"
                            order.stopLoss = "${info.stopLoss}"
                            order.expirationType = info.expirationType
                            // A missing or non-numeric expiration becomes null; "120" becomes
                            // 120L.
                            order.expiration = info.expiration?.toLongOrNull()
                            order.comment = info.comment
                            // Writes the modified row back at the same index so the adapter
                            // rebinds that item.
                            fragment.adapter.set(index, order)
                        }
                    }
                }

                when (info.feedbackType) {
                    4 -> {
                        fragment.binding.stateLayout.showState(StateLayout.CONTENT)
                        fragment.adapter.addOrder(info)
                    }

                    8, 12 -> {
                        // The page index is reset before loading page 1 so later paging continues
                        // from the first page.
                        fragment.presenter.pageIndex = 1
                        fragment.presenter.loadPage(1)
                    }

                    6 -> fragment.removeOrder(info.orderId)
                }
            }

            4 -> {
                val pushDetail = data as MarketPushBean
                val fragment = (target as CreateEarlyWaringActivity)
                // Nothing is updated until the screen has loaded its stock data.
                val stockData = fragment.stockData ?: return
                // Only pushes for the symbol currently shown are applied.
                if (stockData.symbolId == pushDetail.symbolId) {
                    stockData.copyFromPush(pushDetail)
                    fragment.updateSymbolInfo(stockData, true)
                }
            }

            5 -> {
                val updateBean = data as UpdateAccountBean
                val fragment = target as AccountManagementActivity
                val id = updateBean.accountId

                // Holds only position and net worth, and is passed as a change payload so the
                // adapters can rebind those fields instead of the whole row.
                val bean2 = TradeAccountInfoBean(
                    accountPosition = updateBean.position,
                    accountProfitLoss = updateBean.netWorth
                )


                // The numeric accountId is compared as text with platformAccountCode, and only
                // status 1 accounts match. If none matches, indexOfFirst gives -1, getOrNull(-1)
                // gives null, and no row is notified.
                val position1 = fragment.activeList.indexOfFirst {
                    it.platformAccountCode == "$id" && it.accountStatus == 1
                }

                val account1 = fragment.activeList.getOrNull(position1)
                account1?.let {
                    // Digits come from the matched account so the payload is formatted with that
                    // account's precision.
                    bean2.digits = it.digits
                    fragment.firstAdapter.notifyItemChanged(position1, bean2)
                }

                val position2 = fragment.inactiveList.indexOfFirst {
                    it.platformAccountCode == "$id" && it.accountStatus == 1
                }

                val account2 = fragment.inactiveList.getOrNull(position2)
                account2?.let {
                    bean2.digits = it.digits
                    fragment.secondAdapter.notifyItemChanged(position2, bean2)
                }

                val position3 = fragment.closedList.indexOfFirst {
                    it.platformAccountCode == "$id" && it.accountStatus == 1
                }

                val account3 = fragment.closedList.getOrNull(position3)
                account3?.let {
                    bean2.digits = it.digits
                    fragment.thirdAdapter.notifyItemChanged(position3, bean2)
                }
            }

            6 -> {
                val it = data as Boolean?
                val fragment = (target as TradingAccountFragment)
                val f = fragment.binding
                // With no pager adapter the tabs were never built, so a full load runs; otherwise
                // the existing tabs are refreshed.
                if (f.accountViewPager.adapter == null) {
                    fragment.loadAccountAndTabs()
                } else {

                    // When the session has no user, it is restored from the cached JSON under a
                    // key made of "key_user_info_" plus the environment suffix.
                    if (UserSession.currentUser == null) {
                        val key = "key_user_info_" + EnvHolder.suffix()
                        val store = PreferenceStore.Holder.instance
                        val cache = store.getString(store.storage, key)
                        val user = JsonHelper.Gson2.fromJson(cache, UserBean::class.java)
                        UserSession.currentUser = user
                    }
                    // The refresh event is posted only if a user exists after the restore attempt.
                    if (UserSession.currentUser != null) {
                        LiveEventBus.get("TRADING_REFRESH_EVENT", Int::class.java)
                            .post(0)
                    }

                }
            }

            else -> {
                val detail = data as MarketPushBean
                val fragment = (target as TradeOrderActivity)
                val ask = detail.askPrice?.toDouble()
                val bid = detail.bidPrice?.toDouble()
                // The multiple falls back to 1 when there is no symbol info or it has no multiple.
                val multiple = fragment.symbolInfo?.multiple ?: 1L
                fragment.updatePriceChart(ask, bid, multiple, detail.precision)
                fragment.binding.tvSpread.text = "${detail.spread}"
                val bk1 = fragment.binding.marketView.binding
                // The ask price feeds each stop-loss view and the bid price each take-profit view,
                // across the market, limit and break order panels. A null price leaves that view's
                // current value unchanged.
                ask?.let { bk1.stopLossView.currentPrice = it }
                bid?.let { bk1.takeProfitView.currentPrice = it }
                val bk2 = fragment.binding.limitView.binding
                ask?.let { bk2.stopLossView.currentPrice = it }
                bid?.let { bk2.takeProfitView.currentPrice = it }
                val bk3 = fragment.binding.breakView.binding
                ask?.let { bk3.stopLossView.currentPrice = it }
                bid?.let { bk3.takeProfitView.currentPrice = it }
            }
        }
    }
}

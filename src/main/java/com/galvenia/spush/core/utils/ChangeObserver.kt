/*
 * Provides one Observer class whose meaning depends on kind, which picks both how target is cast
 * and what value is expected. Kind 0 calls target as a function; observeForeverHttp uses this.
 * Kind 1 writes account pushes into a market fragment's asset header. Kind 2 passes stock data to
 * a chart fragment. Kind 3 applies order pushes to a holding-order list. Any other kind resumes a
 * login handler's pending request. The casts are unchecked, so a kind paired with the wrong target
 * or value type throws ClassCastException, and a null value throws at the !! of kinds 1 to 3 and
 * the default branch. The private extensions at the end give kind 3 names for the list's adapter,
 * reload and set.
 */
package com.galvenia.spush.core.utils

import androidx.lifecycle.Observer
import com.galvenia.common.utils.ResourceUtils
import app.thread.ThreadUtils
import ct4.common.entity.UserBean
import ct4.common.entity.market.StockDataBean
import ct4.common.push.trade.OrderInfoBean
import ct4.common.push.trade.UpdateAccountBean
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.ui_helper.UiHelper
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.MarketMainFragment
import ct4.module.market.R
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.common.widget.AccountAssetsView
import ct4.module.market.databinding.FragmentMarketMainBinding
import ct4.module.market.databinding.MarketFragmentHoldingOrderBinding
import ct4.module.market.databinding.MarketViewAccountAssetsBinding
import ct4.module.market.watchlist.holding.order.HoldingOrderListFragment
import ct4.module.market.watchlist.holding.order.OrderListAdapter
import env.EnvHolder
import format.NumberFormatter
import json.JsonHelper
import app.login2.CheckLoginHandler
import prefs.PreferenceStore

/**
 * 多处共用的 Observer，由 kind 决定处理逻辑
 */
class ChangeObserver(
    private val target: Any,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            // target must be a (Any?) -> Unit; the value is passed through unchanged, null
            // included.
            0 -> {
                (target as (Any?) -> Unit).invoke(value)
            }
            1 -> {
                val instance = value as UpdateAccountBean?
                val platformAccountId = target as MarketMainFragment
                val assetsHeaderView: AccountAssetsView = (platformAccountId.binding as FragmentMarketMainBinding).vAssets
                // Updates only when the push is for the account shown; an accountId of 12345
                // matches a platformAccountCode of "12345".
                if (instance!!.accountId.toString() == assetsHeaderView.tradeAccountInfo?.platformAccountCode) {
                    val netWorth = instance.netWorth?.toString()
                    val position = instance.position?.toString()
                    val digits = TradeAccountHelper.getDefaultDigits()
                    val binding: MarketViewAccountAssetsBinding = assetsHeaderView.binding
                    // A missing or empty net worth shows "- -", while a missing profit below shows
                    // an empty text.
                    if (netWorth != null && !netWorth.isEmpty()) {
                        binding.tvNetWorth.setText(NumberFormatter.format(netWorth, digits))
                    } else {
                        binding.tvNetWorth.setText("- -")
                    }
                    if (position != null && !position.isEmpty()) {
                        binding.tvProfitLoss.setText(NumberFormatter.format(position, digits, true))
                    } else {
                        binding.tvProfitLoss.setText("")
                    }
                    // Runs after setText, passing the same position with font_c1 as the default
                    // color.
                    UiHelper.setValueText(binding.tvProfitLoss, position, defaultColor = ResourceUtils.getColor(R.color.font_c1))
                }
            }
            // The value must be a non-null StockDataBean.
            2 -> {
                (target as H5ChartFragment).setStockData((value as StockDataBean?)!!, true)
            }
            3 -> {
                val orderInfoBean = value as OrderInfoBean?
                val holdingOrderListFragment = target as HoldingOrderListFragment
                // dealReason 0 inserts the order, 1 removes it by orderId, and 2 updates the
                // existing row in place; other values change nothing here.
                val dealReason = orderInfoBean!!.dealReason
                val homeAdapter: OrderListAdapter = holdingOrderListFragment.homeAdapter
                // The content state is shown before inserting, so a list that was showing another
                // state becomes visible with the new row.
                if (dealReason != null && dealReason == 0) {
                    (holdingOrderListFragment.binding as MarketFragmentHoldingOrderBinding).stateLayout.showState(StateLayout.CONTENT)
                    homeAdapter.insertOrder(orderInfoBean)
                    holdingOrderListFragment.refreshPushSubscription()
                } else if (dealReason != null && dealReason == 1) {
                    orderInfoBean.orderId?.let { holdingOrderListFragment.removeOrder(it) }
                } else if (dealReason != null && dealReason == 2) {
                    // Linear search for the first row with the same orderId; index stays -1 when
                    // none matches, and then nothing is updated.
                    var index = -1
                    for (i in homeAdapter.items.indices) {
                        val orderId = homeAdapter.items.get(i).orderId
                        if (orderId == orderInfoBean.orderId) {
                            index = i
                            break
                        }
                    }
                    if (index >= 0 && index < homeAdapter.items.size) {
                        // The pushed fields are copied onto the existing bean, which is then
                        // written back through updateItem, which calls the adapter's set.
                        val oldBean = homeAdapter.items.get(index)
                        oldBean.ticket = orderInfoBean.ticket
                        oldBean.realOpenPrice = orderInfoBean.realOpenPrice
                        oldBean.currentPrice = orderInfoBean.currentPrice
                        oldBean.profit = orderInfoBean.profit.toString()
                        oldBean.profitDigits = orderInfoBean.profitDigits
                        oldBean.takeProfit = orderInfoBean.takeProfit.toString()
                        oldBean.stopLoss = orderInfoBean.stopLoss.toString()
                        oldBean.comment = orderInfoBean.comment
                        homeAdapter.updateItem(index, oldBean)
                    }
                }
                // feedbackType is checked separately from dealReason, so both blocks can act on
                // the same push.
                val feedbackType = orderInfoBean.feedbackType
                if (feedbackType != null && feedbackType == 0) {
                    (holdingOrderListFragment.binding as MarketFragmentHoldingOrderBinding).stateLayout.showState(StateLayout.CONTENT)
                    homeAdapter.insertOrder(orderInfoBean)
                } else if (feedbackType != null && feedbackType == 2) {
                    orderInfoBean.orderId?.let { holdingOrderListFragment.removeOrder(it) }
                } else if (feedbackType != null && (feedbackType == 7 || feedbackType == 9)) {
                    // Feedback types 7 and 9 reload the whole list from its first page rather than
                    // editing single rows.
                    holdingOrderListFragment.getPresenter().refresh()
                }
            }
            else -> {
                // Every kind other than 0 to 3 lands here, with a CheckLoginHandler as target.
                val checkLoginHandler = target as CheckLoginHandler
                // Acts only when the value is true and a request is pending; a null value throws
                // at !!.
                if ((value as Boolean?)!! && checkLoginHandler.pendingRequest != null) {
                    // Without a session user, the user is restored from the JSON stored under
                    // "key_user_info_" followed by the current environment.
                    if (UserSession.currentUser == null) {
                        val preferenceStore: PreferenceStore = PreferenceStore.instance
                        val currentUserBean = preferenceStore.readString(preferenceStore.prefs, "key_user_info_" + EnvHolder.currentEnv())
                        UserSession.currentUser = JsonHelper.gson.fromJson(currentUserBean, UserBean::class.java)
                    }
                    if (UserSession.currentUser != null) {
                        // proceed runs later through ThreadUtils.post. The return skips the
                        // clearing below, so the request stays set until the posted block's
                        // finally clears it.
                        ThreadUtils.post {
                            try {
                                checkLoginHandler.pendingRequest?.proceed()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                // Cleared in finally, so the pending request runs at most once.
                                checkLoginHandler.pendingRequest = null
                            }
                        }
                        return
                    }
                }
                // Reached on false, when nothing is pending, or when no user could be restored;
                // the pending request is dropped without running.
                checkLoginHandler.pendingRequest = null
            }
        }
    }

}

// The holding-order list as the order pushes (kind 3) reach it.

private val HoldingOrderListFragment.homeAdapter: OrderListAdapter
    get() = adapter


/** Reloads the list from its first page. */
private fun ct4.module.market.watchlist.holding.order.HoldingOrderPresenter.refresh() = reload()

/** Shows [order] again in row [index]. */
private fun OrderListAdapter.updateItem(index: Int, order: ct4.common.entity.trading.TradeOrderInfoBean) = set(index, order)

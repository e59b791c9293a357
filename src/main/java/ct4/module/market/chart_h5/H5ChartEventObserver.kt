/*
 * One LiveData observer class covers several screens, and kind selects the branch. Each branch
 * casts target and value to the types that branch needs. Kind 0 pauses and releases the chart, and
 * returns from landscape. Kind 1 resumes the details chart. Kind 2 refreshes a symbol list. Kind 3
 * reloads holding orders. Kind 4 updates mine-page assets. Kind 5 reloads positions orders. The
 * other kinds refresh the revise dialog's price and profit. The branches share no state; each acts
 * only on its own target.
 */
package ct4.module.market.chart_h5

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.lifecycle.Observer
import ct4.common.push.trade.OrderInfoBean
import ct4.common.push.trade.UpdateAccountBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.ui_helper.UiHelper
import ct4.module.market.common.bean.StockChangeEvent
import ct4.module.market.detail_h5.H5MarketDetailsActivity
import ct4.module.market.market.base.BaseMarketListPresenter
import ct4.module.market.market.list.SymbolListFragment
import ct4.module.market.watchlist.holding.order.HoldingOrderListFragment
import app.module.mine.MineMainFragment
import ct4.module.trading.databinding.TradingMainPositionsListFragmentBinding
import ct4.module.trading.databinding.TradingReviseDialogBinding
import ct4.module.trading.positions.positionslist.MarketOrderListFragment
import ct4.module.trading.revise.view.TradeReviseDialog
import format.NumberFormatter

/**
 * 多个页面共用的事件观察者
 */
class H5ChartEventObserver(val target: Any, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // 暂停并释放图表，横屏时恢复为竖屏
                value as Boolean?
                val chartFragment = target as H5ChartFragment
                // The chart is paused before it is released, so it stops before its resources are
                // dropped.
                chartFragment.webView?.pauseChart()
                chartFragment.webView?.release()
                // Only a landscape chart unlocks the activity orientation and tells the web view
                // to switch to portrait.
                if (chartFragment.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    chartFragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    chartFragment.webView?.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }
            }

            1 -> {
                // 为 true 时恢复图表
                value as Boolean
                val detailsActivity = target as H5MarketDetailsActivity
                if (value) {
                    detailsActivity.webView?.resumeChart()
                }
            }

            2 -> {
                // 分类变化时刷新列表
                value as StockChangeEvent
                val symbolFragment = target as SymbolListFragment
                // One event can reach several list fragments, but only the one whose commonId
                // equals the event position changes category. The others ignore it.
                if (value.position == symbolFragment.commonId) {
                    symbolFragment.categoryId = value.plateBean.selectedCategoryId
                    // The presenter keeps its own copy of categoryId, so it must be copied over
                    // before refresh, or the old category would load.
                    val marketListPresenter = symbolFragment.presenter as BaseMarketListPresenter
                    marketListPresenter.categoryId = symbolFragment.categoryId
                    marketListPresenter.refresh()
                }
            }

            3 -> {
                // 页面可见时重新加载
                value as Boolean?
                val orderFragment = target as HoldingOrderListFragment
                // The reload is skipped when the fragment is not resumed or has no activity. This
                // keeps work off hidden or detached pages.
                if (orderFragment.isResumed && orderFragment.activity != null) {
                    orderFragment.retryAction?.invoke()
                    orderFragment.presenter.reload()
                }
            }

            4 -> {
                // 账户资产数据更新
                value as UpdateAccountBean
                val mineFragment = target as MineMainFragment
                // 仅当推送的 accountId 与当前选中账户一致时才更新
                val str = value.accountId.toString()
                val accountInfo = mineFragment.tradeAccountInfo
                // The push accountId is turned into a string before comparing. For example, 1001
                // matches "1001". A null accountInfo never matches.
                if (str == accountInfo?.platformAccountCode) {
                    // A null netWorth or position is passed on as null, not as the text "null",
                    // because of the safe call.
                    mineFragment.updateAssetAmounts(value.netWorth?.toString(), value.position?.toString())
                }
            }

            5 -> {
                // 刷新订单列表
                value as Int?
                val orderFragment = target as MarketOrderListFragment
                val binding = orderFragment.binding as TradingMainPositionsListFragmentBinding
                // Only the refresh animation is started here, and the real data comes from
                // loadOrders.
                binding.refreshLayout.autoRefreshAnimationOnly()
                orderFragment.presenter.loadOrders(orderFragment.sortType, true)
            }

            else -> {
                value as UpdateAccountBean
                val dialog = target as TradeReviseDialog
                // The push list is searched for the dialog's order. Pushes without it leave the
                // dialog unchanged.
                var first = value.list?.find { it.orderId == dialog.order.orderId }
                if (first == null) {
                    return
                }
                val matched = first as OrderInfoBean
                (dialog.binding as TradingReviseDialogBinding).tvEndPrice.text = NumberFormatter.format(
                    matched.currentPrice.toString(),
                    matched.digits?.toInt() ?: 2,
                    false,
                    false
                )
                (dialog.binding as TradingReviseDialogBinding).tvProfit.text = NumberFormatter.format(
                    (matched.profit ?: "0").toString(),
                    TradeAccountHelper.getDefaultDigits(),
                    true,
                    false
                )
                // The profit text and the currency label are both coloured from the same profit
                // value, so they always match.
                UiHelper.setColorByValue((dialog.binding as TradingReviseDialogBinding).tvProfit, matched.profit, 3)
                UiHelper.setColorByValue((dialog.binding as TradingReviseDialogBinding).tvCurrency, matched.profit, 3)
            }
        }
    }
}

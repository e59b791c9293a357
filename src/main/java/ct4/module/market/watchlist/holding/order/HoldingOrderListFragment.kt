/*
 * Shows the trading account's orders in a paged recycler list driven by HoldingOrderPresenter. The
 * presenter loads the first page on view setup, on every resume and on a network-error retry, then
 * replaces the rows through showOrderList or extends them through appendOrders. After each of
 * those updates, and only while resumed, the order push subscription is rebuilt for the order IDs
 * on screen, and onPause clears it. The parent HoldingMainFragment's more button is hidden while
 * the list is empty.
 */
package ct4.module.market.watchlist.holding.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callback.EventRelay
import app.listener.ClickDispatcher
import app.state.LoadingState
import com.evretra.bls.news.flashmain.FlashMainCallbacks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.spush.core.utils.ChangeObserver
import ct4.base.mvp.presenters
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.TradePushManager
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.main.home.MultiTargetObserver
import ct4.module.market.chart_h5.H5ChartEventObserver
import ct4.module.market.databinding.MarketFragmentHoldingOrderBinding
import ct4.module.market.watchlist.holding.HoldingMainFragment
import ct4.module.market.watchlist.holding.PositionsEmptyHolder
import ct4.module.trading.positions.positionslist.CustomTradeOrderObserver
import app.state.NetworkErrorState
import recycler.RecyclerDecorations

class HoldingOrderListFragment : CT4BaseMVPFragment<MarketFragmentHoldingOrderBinding>(),
    HoldingOrderContract.IView {

    /**
     * Only load-more is switched here; pull-to-refresh stays off as set in initView.
     */
    override fun setRefreshEnabled(enabled: Boolean) {
        binding.smartRefresh.setEnableLoadMore(enabled)
    }

    /**
     * Reads the adapter's live items, so appended pages and removed rows are counted.
     */
    override fun isListEmpty(): Boolean = adapter.items.isEmpty()

    override fun showOrderList(list: List<TradeOrderInfoBean>) {
        // An empty list also clears the adapter, so no rows from an earlier result stay under the
        // empty state.
        if (list.isEmpty()) {
            binding.stateLayout.showState(StateLayout.EMPTY)
            adapter.submitList(emptyList())
        } else {
            binding.stateLayout.showState(StateLayout.CONTENT)
            adapter.submitList(list)
        }
        // The parent's more button is only synced while resumed; onResume does the same sync when
        // the page comes back.
        if (isResumed) {
            val isEmpty = isListEmpty()
            (parentFragment as? HoldingMainFragment)?.binding?.ivMore?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
        // The rows just changed, so the subscription is rebuilt to cover exactly the new order
        // IDs.
        refreshPushSubscription()
    }

    override fun showLoading() {
        // The loading state only covers an empty list; rows already shown stay visible while a
        // reload runs.
        if (isListEmpty()) {
            binding.stateLayout.showLoading(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pushes stop while the page is hidden and resume only through refreshPushSubscription
        // after the next list update.
        TradePushManager.clearSubscriptions()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the page; the button below uses the adapter's current rows,
        // not the result of this load.
        presenter.loadFirstPage()

        val isEmpty = isListEmpty()
        (parentFragment as? HoldingMainFragment)?.binding?.ivMore?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Drops all existing subscriptions first, then subscribes to the adapter's order IDs under the
     * last saved trade account, if it has a token and a usable platform account code.
     */
    fun refreshPushSubscription() {
        if (isResumed) {
            TradePushManager.clearSubscriptions()

            val lastAccount = TradeAccountHelper.loadLastAccount()
            if (lastAccount != null) {
                val ct4Token = lastAccount.ct4Token ?: ""
                // The code counts only when it is non-empty and both accountStatus and
                // connectionStatus equal 1. With accountStatus 1 and connectionStatus 0 it becomes
                // "", nothing is subscribed, and the subscriptions cleared above stay cleared.
                val platformAccountCode = if (!lastAccount.platformAccountCode.isNullOrEmpty() &&
                    lastAccount.accountStatus == 1 &&
                    lastAccount.connectionStatus == 1) {
                    lastAccount.platformAccountCode!!
                } else {
                    ""
                }

                // 获取订单ID列表
                val orderIds = adapter.items
                    .filter { !it.orderId.isNullOrBlank() }
                    .map { it.orderId!! }

                // Both values are required; an empty orderIds list is still passed through as an
                // empty subscription.
                if (ct4Token.isNotEmpty() && platformAccountCode.isNotEmpty()) {
                    TradePushManager.setToken(ct4Token)
                    TradePushManager.instance.subscribeOrders(platformAccountCode, orderIds)
                }
            }
        }
    }

    override fun appendOrders(list: List<TradeOrderInfoBean>) {
        // New rows go after the existing ones, and the subscription is rebuilt to include the
        // whole list, not just this page.
        adapter.addAll(list)
        refreshPushSubscription()
    }

    override fun finishRefreshing(success: Boolean) {
        // One callback ends both indicators, so the same call serves the load-more path and any
        // refresh path.
        binding.smartRefresh.finishRefresh(success)
        binding.smartRefresh.finishLoadMore(success)
    }

    var retryAction: (() -> Unit)? = null

    var currentPage = 0

    val presenter by presenters<HoldingOrderPresenter>()

    /**
     * The property already makes a JVM getter named getPresenter, so this function is renamed to
     * presenterOf to avoid a clashing signature.
     */
    @JvmName("presenterOf")
    fun getPresenter() = presenter

    /**
     * Held by the fragment instance rather than the view, so its rows remain when the view is
     * rebuilt.
     */
    val adapter = OrderListAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        MarketFragmentHoldingOrderBinding.inflate(inflater, container, false)

    override fun initView() {
        RecyclerDecorations.create(binding.rvList, 0, 0, 15)
        binding.rvList.itemAnimator = null
        binding.rvList.adapter = adapter
        adapter.reviseHandler = this
        binding.stateLayout.stateHandlers.put(2, LoadingState())
        binding.stateLayout.stateHandlers.put(
            1,
            PositionsEmptyHolder()
        )
        // Retrying from the error state switches back to loading and starts again from the first
        // page.
        binding.stateLayout.stateHandlers.put(6, NetworkErrorState {
            binding.stateLayout.showState(StateLayout.LOADING)
            presenter.loadFirstPage()
        })

        binding.stateLayout.showState(StateLayout.LOADING)
        presenter.loadFirstPage()

        @Suppress("UNCHECKED_CAST")
        adapter.setOnItemClickListener(EventRelay(this, 11) as com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener<TradeOrderInfoBean>)
        // Pull-to-refresh is disabled; reloads come from resume, the retry handler and the
        // observed events.
        binding.smartRefresh.setEnableRefresh(false)
        LiveEventBus.get<Any>("MARKET_LIST_REFRESH_EVENT")
            .observe(viewLifecycleOwner, H5ChartEventObserver(this, 3))

        binding.smartRefresh.setOnLoadMoreListener(FlashMainCallbacks(this, 7))

        // 设置排序点击监听
        binding.llSort.setOnClickListener(ClickDispatcher(this, 12))

        LiveEventBus.get<Any>("PUSH_TRADE_ACCOUNT").observe(
            viewLifecycleOwner, MultiTargetObserver(this, 2)
        )

        LiveEventBus.get<Any>("TRADE_ORDER_CUSTOM").observe(viewLifecycleOwner, CustomTradeOrderObserver(this))

        // 添加 LiveEventBus 订阅，监听交易订单推送
        LiveEventBus.get<Any>("PUSH_TRADE_ORDER").observe(
            viewLifecycleOwner, ChangeObserver(this, 3)
        )
    }

    /**
     * Removes only the first row whose orderId matches; an unknown ID changes nothing, and
     * removing the last row shows the empty state.
     */
    fun removeOrder(orderId: String) {
        val index = adapter.items.indexOfFirst {
            it.orderId == orderId
        }
        if (index != -1) {
            adapter.removeAt(index)
            if (adapter.items.isEmpty()) {
                binding.stateLayout.showState(StateLayout.EMPTY)
            }
        }
    }

}

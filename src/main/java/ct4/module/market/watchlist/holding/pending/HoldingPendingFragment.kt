/*
 * Shows the account's pending orders in a list with loading, empty and network-error states.
 * HoldingPendingPresenter fetches the pages and calls back showOrders to replace the list or
 * appendOrders to add rows. Page 1 is requested on view creation, on error retry and on every
 * resume, each time after resetting the presenter's currentPage. After each list change the
 * fragment resubscribes to order pushes for the ids on screen, but only while resumed, and onPause
 * drops that subscription. The parent HoldingMainFragment's more button is visible only while rows
 * exist.
 */
package ct4.module.market.watchlist.holding.pending

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.evretra.bls.news.evritro.view.CallbackDelegate
import com.evretra.bls.news.telsaro.view.CalendarCallbacks
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.base.mvp.presenters
import ct4.common.entity.trading.TradeOrderInfoBean
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.common.push.trade.TradePushManager
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.common.widget.UnitCallback
import ct4.module.trading.positions.positionslist.PendingOrderListAdapter
import app.lib.ui.web.ObserverDispatcher
import app.lib.ui.widget.input.ChangeObserver
import ct4.module.market.databinding.MarketFragmentHoldingPendingBinding
import ct4.module.market.watchlist.holding.HoldingMainFragment
import ct4.module.market.watchlist.holding.PositionsEmptyHolder
import decoration.addLinearItemDecoration
import app.state.NetworkErrorState
import app.state.LoadingState

/**
 *  持仓-未成交订单
 */
class HoldingPendingFragment : CT4BaseMVPFragment<MarketFragmentHoldingPendingBinding>(),
    IHoldingPendingView {

    /**
     * Set from outside and invoked on every account push event; while it is null those events do
     * nothing.
     */
    var pendingHolder: UnitCallback? = null

    /**
     * 记录第几页
     */
    var pageIndex = 0

    /**
     * Every reload path sets currentPage to 1 before calling loadPage(1), so a reload never
     * continues from a later page.
     */
    val presenter: HoldingPendingPresenter by presenters()

    /**
     * 列表的 Adapter
     */
    val adapter = PendingOrderListAdapter()

    /**
     * Returns the same adapter instance, so changes made through it show in this list.
     */
    val pendingAdapter: PendingOrderListAdapter
        get() = adapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MarketFragmentHoldingPendingBinding {
        return MarketFragmentHoldingPendingBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        binding.rvList.addLinearItemDecoration()
        // With no item animator, removeAt and submitList changes appear at once without animation.
        binding.rvList.itemAnimator = null
        binding.rvList.adapter = adapter
        // The rows' modify and cancel act on this list.
        adapter.itemListener = CallbackDelegate(this)

        // 初始状态
        val stateLayout = binding.stateLayout
        stateLayout.stateProviders[2] = LoadingState()
        stateLayout.stateProviders[1] = PositionsEmptyHolder()
        // Retry shows the loading state again and restarts from page 1.
        stateLayout.stateProviders[6] = NetworkErrorState {
            binding.stateLayout.showState(StateLayout.LOADING)
            // 错误重试
            presenter.currentPage = 1
            presenter.loadPage(1)
        }
        binding.stateLayout.showState(StateLayout.LOADING)

        // 默认加载第一页
        presenter.currentPage = 1
        presenter.loadPage(1)
        adapter.setOnItemClickListener(CalendarCallbacks(this, 9) as BaseQuickAdapter.OnItemClickListener<TradeOrderInfoBean>)


        // Pull-to-refresh stays off; only load-more is used, and setRefreshing toggles that.
        binding.smartRefresh.setEnableRefresh(false)
        val eventBus = LiveEventBusCore.get()
        // Observers bound to viewLifecycleOwner stop when the view is destroyed and are not added
        // twice when the view is recreated.
        eventBus.with("MARKET_LIST_REFRESH_EVENT", Any::class.java).observe(viewLifecycleOwner, ChangeObserver(this, 5))
        binding.smartRefresh.setOnLoadMoreListener(CallbackDelegate(this))
        binding.llSort.setOnClickListener(ClickDispatcher(this, 12))

        eventBus.with("PUSH_TRADE_ORDER", Any::class.java).observe(viewLifecycleOwner, ObserverDispatcher(this, 3))
        eventBus.with("PUSH_TRADE_ACCOUNT", Any::class.java).observe(viewLifecycleOwner) {
            // The account figures changed: the parent header refreshes them.
            pendingHolder?.invoke()
        }
    }

    /**
     * 订阅推送
     */
    fun subscribePushOrders() {
        // A fragment that is not resumed never subscribes, so the release done in onPause stays in
        // effect.
        if (!isResumed) return
        // The previous subscription is always dropped first, so each call replaces it; with no
        // current account nothing remains subscribed.
        TradePushManager.unsubscribe()
        val account = TradeAccountHelper.getCurrentAccount() ?: return

        val listenerId = account.ct4Token ?: ""
        // The account code is used only when it is non-empty and both status fields equal 1;
        // otherwise it becomes empty and the connect step below is skipped.
        val accountId = if (!account.platformAccountCode.isNullOrEmpty()
            && account.accountStatus == 1
            && account.connectionStatus == 1
        ) {
            account.platformAccountCode!!
        } else {
            ""
        }

        // Rows with null or blank ids are left out; for example ids "A", null and " " give just
        // "A".
        val orderList = adapter.items
            .filter { !it.orderId.isNullOrBlank() }
            .map { it.orderId!! }

        // Connecting needs both the token and the account code; an empty order list is still
        // passed to subscribeOrders.
        if (listenerId.isNotEmpty() && accountId.isNotEmpty()) {
            TradePushManager.connect(listenerId)
            TradePushManager.subscribeOrders(accountId, orderList)
        }
    }


    override fun onResume() {
        super.onResume()
        // Every resume restarts at page 1 and requests it again.
        presenter.currentPage = 1
        presenter.loadPage(1)
        // The more button follows the rows present now, before the reload returns; showOrders sets
        // it again when the data arrives.
        val isEmpty = adapter.items.isEmpty()
        val holdingMainFragment = parentFragment as? HoldingMainFragment
        holdingMainFragment?.binding?.ivMore?.isVisible = !isEmpty
    }

    override fun onPause() {
        super.onPause()
        // The next showOrders or appendOrders after resume subscribes again.
        TradePushManager.unsubscribe()
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The flag switches load-more on or off; no refresh spinner is involved.
        binding.smartRefresh.setEnableLoadMore(refreshing)
    }

    override fun temp_isListEmpty(): Boolean {
        return adapter.items.isEmpty()
    }

    override fun showLoading() {
        // The full loading state appears only while the list is empty, so a reload over existing
        // rows keeps them visible.
        if (adapter.items.isEmpty()) {
            binding.stateLayout.showLoading(true)
        }
    }

    override fun finishLoading(needMoreData: Boolean) {
        // Both indicators are ended with the same flag, whichever of them was running.
        binding.smartRefresh.finishRefresh(needMoreData)
        binding.smartRefresh.finishLoadMore(needMoreData)
    }

    override fun appendOrders(data: List<TradeOrderInfoBean>) {
        // Rows are added after the existing ones, then the subscription is redone so the new order
        // ids also get pushes.
        adapter.addAll(data)
        subscribePushOrders()
    }

    override fun showOrders(data: List<TradeOrderInfoBean>) {
        // An empty result shows the empty state and clears the rows; otherwise the whole list is
        // replaced.
        if (data.isEmpty()) {
            binding.stateLayout.showState(StateLayout.EMPTY)
            adapter.submitList(emptyList())
        } else {
            binding.stateLayout.showState(StateLayout.CONTENT)
            adapter.submitList(data)
        }
        if (isResumed) {
            val isEmpty = adapter.items.isEmpty()
            val holdingMainFragment = parentFragment as? HoldingMainFragment
            holdingMainFragment?.binding?.ivMore?.isVisible = !isEmpty
        }

        // 更新（可能变化的）推送订阅
        subscribePushOrders()
    }

  /**
   * 移除指定订单
   * @param orderId 订单ID
   */
  fun removeOrder(orderId: String?) {
    // Only the first row with a matching id is removed, and a null id matches a row whose orderId
    // is null; an id that is not found changes nothing.
    val index = adapter.items.indexOfFirst { it.orderId == orderId }
    if (index != -1) {
      adapter.removeAt(index)
      // 如果删光了，显示空视图
      if (adapter.items.isEmpty()) {
        binding.stateLayout.showState(StateLayout.EMPTY)
      }
    }
  }
}

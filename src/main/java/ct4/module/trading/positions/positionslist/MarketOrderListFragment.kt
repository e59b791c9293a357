/*
 * Shows open positions in a paged list and keeps it current. The fragment asks
 * PositionListPresenter for pages in sortType order, and the presenter answers through
 * showOrderList, showEmpty, removeOrder and showCloseResult; push events are observed for the
 * view's lifetime. Whether any rows exist is reported to the parent TradingPositionsFragment on
 * resume, and after each page while resumed.
 */
package ct4.module.trading.positions.positionslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.click.ViewClickDispatcher
import app.state.LoadingState
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.trading.CloseBatchOrderBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.OrderInfoBean
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.market.MarketEventObserver
import ct4.module.market.detail_h5.MarketDetailObserver
import ct4.module.trading.R
import ct4.module.trading.common.EmptyState
import ct4.module.trading.databinding.TradingMainPositionsListFragmentBinding
import ct4.module.trading.positions.TradingPositionsFragment

/**
 * Open positions of the current trading account, live through PUSH_TRADE_ACCOUNT and
 * PUSH_TRADE_ORDER. [sortType] cycles default / ascending / descending from the sort header.
 */
class MarketOrderListFragment : CT4BaseMVPFragment<TradingMainPositionsListFragmentBinding>(), PositionListView {

    private val presenterLazy = PresenterLazy(
        PositionListPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * Every access sets takeList to true, so the presenter class shared with pending orders
     * queries open positions here; each call in this fragment goes through this getter.
     */
    val presenter: PositionListPresenter
        get() = presenterLazy.value.also { it.takeList = true }

    var sortType = 0

    val adapter = MarketOrderListAdapter().also { it.reviseHandler = this }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TradingMainPositionsListFragmentBinding =
        TradingMainPositionsListFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // State 1 is the empty screen here, and showOrderList and removeOrder use it below.
        binding.stateLayout.states[StateLayout.LOADING] = LoadingState()
        binding.stateLayout.states[1] = EmptyState()
        binding.positionsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.positionsRecycler.adapter = adapter
        (binding.positionsRecycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.sort.text = getString(R.string.trading_positions_open_time)
        binding.llSort.setOnClickListener(ViewClickDispatcher(this, 26))
        binding.refreshLayout.setOnRefreshListener { loadData() }
        binding.refreshLayout.setOnLoadMoreListener { presenter.loadOrders(sortType, false) }
        LiveEventBus.get<Any>("PUSH_TRADE_ACCOUNT").observe(viewLifecycleOwner, MarketDetailObserver(this, 8))
        LiveEventBus.get<Any?>("PUSH_TRADE_ORDER").observe(viewLifecycleOwner, MarketEventObserver(this, 9))
        binding.stateLayout.setState(StateLayout.LOADING)
        loadData()
    }

    override fun onResume() {
        super.onResume()
        (parentFragment as? TradingPositionsFragment)?.setHasOrders(adapter.items.isNotEmpty())
    }

    fun loadData() {
        // Load-more is switched back on before each reload, since a short page turns it off.
        binding.refreshLayout.setEnableLoadMore(true)
        presenter.loadOrders(sortType, true)
    }

    override fun showOrderList(orderList: List<TradeOrderInfoBean>) {
        binding.refreshLayout.finishRefresh(true)
        binding.refreshLayout.finishLoadMore(true)
        // A page under 20 ends paging; exactly 20 keeps it on.
        if (orderList.size < 20) binding.refreshLayout.setEnableLoadMore(false)
        // The presenter sets page only after a successful answer and before calling here, so page
        // 1 means the list is replaced.
        if (presenter.page == 1) adapter.submitList(orderList) else adapter.addAll(orderList)
        binding.stateLayout.setState(if (adapter.items.isEmpty()) 1 else StateLayout.CONTENT)
        // When the fragment is not resumed, onResume reports instead.
        if (isResumed) (parentFragment as? TradingPositionsFragment)?.setHasOrders(adapter.items.isNotEmpty())
    }

    override fun removeOrder(orderId: Long) {
        // Ids are compared as strings, since the records hold them that way.
        removeOrder(orderId.toString())
    }

    fun removeOrder(orderId: String?) {
        val index = adapter.items.indexOfFirst { it.orderId == orderId }
        if (index >= 0) adapter.removeAt(index)
        // The empty screen shows once the last row goes, even when no row matched.
        if (adapter.items.isEmpty()) binding.stateLayout.setState(1)
    }

    override fun showCloseResult(message: String?, success: Boolean) {
        // The result is posted back as a trade-order push with feedback type 13 and the message;
        // the success flag is not passed on.
        LiveEventBus.get<Any?>("PUSH_TRADE_ORDER").post(OrderInfoBean().apply {
            feedbackType = 13
            feedbackMessage = message
        })
    }

    override fun showEmpty() {
        binding.refreshLayout.finishRefresh(false)
        binding.refreshLayout.finishLoadMore(false)
        // The error screen shows only when no rows are loaded.
        if (adapter.items.isEmpty()) binding.stateLayout.setState(StateLayout.NETWORK_ERROR)
    }

    override fun onCloseBatchResult(type: Int, list: List<CloseBatchOrderBean>) {
        // The batch result is not read; the list reloads from page 1 in the current sort.
        loadData()
    }
}

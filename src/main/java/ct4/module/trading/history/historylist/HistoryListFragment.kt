/*
 * Shows closed orders in a paged list. Pull-down and load-more both call HistoryListPresenter.load
 * with historyType, and the presenter answers through showHistory or showLoadError, which close
 * the refresh indicators and pick the state layout's screen.
 */
package ct4.module.trading.history.historylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.login.accountinput.items.ItemEventObserver
import ct4.module.trading.databinding.TradingMainHistoryListFragmentBinding

/**
 * Closed orders of the current trading account, with pull-to-refresh and paging.
 */
class HistoryListFragment : CT4BaseMVPFragment<TradingMainHistoryListFragmentBinding>(), HistoryListView {

    /**
     * The presenter is built on first use from this fragment's view-model store and default
     * factory.
     */
    private val presenterLazy = PresenterLazy(
        HistoryListPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    fun getPresenter(): HistoryListPresenter = presenterLazy.value

    /** Sort order of the list, sent as the query's sortType. */
    var historyType = 0

    val adapter = HistoryListAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TradingMainHistoryListFragmentBinding =
        TradingMainHistoryListFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.historyRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.historyRecycler.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { getPresenter().load(historyType, true) }
        binding.refreshLayout.setOnLoadMoreListener { getPresenter().load(historyType, false) }
        // The tab-wide refresh event is observed only for as long as the view lifecycle lasts.
        LiveEventBus.get<Any?>("TRADING_REFRESH_EVENT").observe(viewLifecycleOwner, ItemEventObserver(this, 5))
        // The loading screen covers the list until the first answer replaces it.
        binding.stateLayout.setState(StateLayout.LOADING)
        getPresenter().load(historyType, true)
    }

    override fun showHistory(list: List<TradeOrderInfoBean>, firstPage: Boolean) {
        binding.refreshLayout.finishRefresh(true)
        binding.refreshLayout.finishLoadMore(true)
        // Load-more stays on only after a full page of 20; for example, 20 rows keep it on, while
        // 7 rows end paging.
        binding.refreshLayout.setEnableLoadMore(list.size >= 20)
        if (firstPage) adapter.submitList(list) else adapter.addAll(list)
        // Empty is judged on the whole list, so an empty later page leaves the existing rows
        // shown.
        binding.stateLayout.setState(if (adapter.items.isEmpty()) StateLayout.EMPTY else StateLayout.CONTENT)
    }

    override fun showLoadError() {
        binding.refreshLayout.finishRefresh(false)
        binding.refreshLayout.finishLoadMore(false)
        // A failed load hides the rows only when none are loaded; otherwise they stay and only the
        // indicators stop.
        if (adapter.items.isEmpty()) binding.stateLayout.setState(StateLayout.NETWORK_ERROR)
    }
}

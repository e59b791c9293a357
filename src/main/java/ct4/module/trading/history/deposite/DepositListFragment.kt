/*
 * Shows a list of deposit trade history records with a three-column summary header above it.
 * initView sets up a state layout over the recycler, pull-to-refresh, dividers and two event-bus
 * subscriptions, then calls loadData. loadData asks the presenter for the first page and, when a
 * last account is stored, for the summary. The view callbacks showLoading, showOrderList,
 * showSummary and resetSummaryHead then update the refresh layout, the state layout, the adapter
 * and the header.
 */
package ct4.module.trading.history.deposite

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.callback.ItemCallbackRouter
import app.state.ActionStateView
import app.state.LoadingState
import app.state.NetworkErrorState
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.base.mvp.createPresenterLazy
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.detail_h5.MarketDetailObserver
import ct4.module.market.market.MarketEventObserver
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingMainHistoryDepositeListFragmentBinding
import ct4.module.trading.history.bean.TradeOrderHistoryAttachBean
import ct4.module.trading.history.bean.TradeOrderHistorySummaryBean
import format.NumberFormatter
import decoration.addRegularDividers

class DepositListFragment : CT4BaseMVPFragment<ViewBinding>(), AuthenticationOpenView {

    /**
     * The presenter is created lazily and is scoped to this fragment's own ViewModelStore. It uses
     * the fragment's default factory, so it is only built on first use, which is the first
     * loadData call.
     */
    val presenterProvider by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        createPresenterLazy(
            this,
            DepositPresenter::class,
            this,
            { ownerProducer().viewModelStore },
            {
                (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            }
        )
    }

    /**
     * Starts empty, and showLoading relies on that. While itemCount is 0, a load shows the
     * full-screen loading state instead of keeping the old rows visible.
     */
    val adapter = DepositAdapter(mutableListOf())

    /**
     * Set in initView. showOrderList dereferences it with !!, so list results must not arrive
     * before initView has run.
     */
    var stateLayout: StateLayout? = null

    override fun onResume() {
        super.onResume()
        // initView also calls loadData, so the first display can request data twice.
        loadData()
    }

    override fun initView(view: View) {
        // 配置 StateLayout
        val builder =
            StateLayout.Builder((binding as TradingMainHistoryDepositeListFragmentBinding).historyRecycler)
        // Each state is registered under an integer key of the builder's state map before build()
        // is called, because later puts would not be part of the built layout.
        val states = builder.states
        states.put(2, LoadingState())
        states.put(1, ActionStateView(getString(R.string.trading_positions_empty), getString(R.string.trading_positions_start)) {
            // The empty state's action button posts 0 on HOME_TAB_CHANGE, leaving it to that
            // event's observers to switch screens.
            LiveEventBusCore.get().with("HOME_TAB_CHANGE", Int::class.java).post(0)
        })
        // The network error state retries by running the whole loadData again, which also
        // re-enables load-more.
        states.put(6, NetworkErrorState { loadData() })
        stateLayout = builder.build()


        (binding as TradingMainHistoryDepositeListFragmentBinding).refreshLayout.setOnRefreshListener(
            ItemCallbackRouter(this, 5)
        )
        (binding as TradingMainHistoryDepositeListFragmentBinding).historyRecycler.layoutManager =
            LinearLayoutManager(requireContext())
        (binding as TradingMainHistoryDepositeListFragmentBinding).historyRecycler.addRegularDividers(
            0,
            0
        )
        (binding as TradingMainHistoryDepositeListFragmentBinding).historyRecycler.adapter = adapter

        (binding as TradingMainHistoryDepositeListFragmentBinding).historyHead.tvTitle1.text =
            getString(R.string.trading_analysis_deposit)
        (binding as TradingMainHistoryDepositeListFragmentBinding).historyHead.tvTitle2.text =
            getString(R.string.trading_analysis_withdraw)
        (binding as TradingMainHistoryDepositeListFragmentBinding).historyHead.tvTitle3.text =
            getString(R.string.trading_history_credits)

        // LiveEventBus 事件订阅
        LiveEventBusCore.get().with("LOGIN_STATUS_CHANGE", Any::class.java).observe(
            this,
            MarketDetailObserver(this, 7)
        )

        LiveEventBusCore.get().with("TRADING_REFRESH_EVENT", Any::class.java)
            .observe(this, MarketEventObserver(this, 3))

        // 首次请求数据接口
        loadData()
    }

    override fun showLoading() {
        // With rows already shown, only the refresh header and footer are finished, so a
        // pull-to-refresh does not blank the list.
        if (adapter.itemCount == 0)
            stateLayout?.showLoading(true)
        (binding as TradingMainHistoryDepositeListFragmentBinding).refreshLayout.finishRefresh(true)
        (binding as TradingMainHistoryDepositeListFragmentBinding).refreshLayout.finishLoadMore(true)
    }

    override fun showOrderList(
        list: MutableList<TradeOrderInfoBean>,
        bean: TradeOrderHistoryAttachBean
    ) {
        (binding as TradingMainHistoryDepositeListFragmentBinding).refreshLayout.finishRefresh(true)
        (binding as TradingMainHistoryDepositeListFragmentBinding).refreshLayout.finishLoadMore(true)

        val realList = list
        // A page shorter than 20 rows is taken as the last one. For example, 12 rows turns
        // load-more off until loadData turns it on again.
        if (realList.size < 20) {
            (binding as TradingMainHistoryDepositeListFragmentBinding).refreshLayout.setEnableLoadMore(false)
        }

        // The empty screen is only shown for page 1. An empty later page keeps the content and
        // appends nothing.
        if (realList.isEmpty() && presenterProvider.page == 1) {
            stateLayout!!.showState(StateLayout.EMPTY)
        } else {
            stateLayout!!.showState(StateLayout.CONTENT)
            // Page 1 replaces the adapter's data with a copy of the list, while later pages
            // append. A refresh therefore drops rows from earlier pages.
            if (presenterProvider.page == 1) adapter.submitList(list.toMutableList()) else adapter.addAll(
                list.toMutableList()
            )
        }
    }


    @SuppressLint("SetTextI18n")
    override fun showSummary(bean: TradeOrderHistorySummaryBean) {
        // 3列统计数据填充
        val digits = TradeAccountHelper.getDefaultDigits()

        (binding as TradingMainHistoryDepositeListFragmentBinding).historyHead.tvValue1.text =
            NumberFormatter.formatAmount(digits, bean.deposit.toString(), false)
        (binding as TradingMainHistoryDepositeListFragmentBinding).historyHead.tvValue2.text =
            NumberFormatter.formatAmount(digits, bean.withdraw.toString(), false)
        (binding as TradingMainHistoryDepositeListFragmentBinding).historyHead.tvValue3.text =
            NumberFormatter.formatAmount(digits, bean.credit.toString(), false)
    }

    /**
     * Sets every value cell to the "- -" placeholder, so stale totals are not left in the header.
     */
    override fun resetSummaryHead() {
        (binding as TradingMainHistoryDepositeListFragmentBinding).historyHead.tvValue1.text =
            "- -"
        (binding as TradingMainHistoryDepositeListFragmentBinding).historyHead.tvValue2.text =
            "- -"
        (binding as TradingMainHistoryDepositeListFragmentBinding).historyHead.tvValue3.text =
            "- -"
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ViewBinding {
        return TradingMainHistoryDepositeListFragmentBinding.inflate(inflater, container, false)
    }

    fun loadData() {

        (binding as TradingMainHistoryDepositeListFragmentBinding).refreshLayout.setEnableLoadMore(true)
        // Load-more is re-enabled first so that a previous short page does not block paging after
        // a refresh.
        presenterProvider.loadDeposits(true)

        // With no stored account, the summary request is skipped and the header keeps whatever it
        // last showed.
        val account = TradeAccountHelper.loadLastAccount() ?: return
        presenterProvider.getTradeOrderHistorySummary(account)

    }
}

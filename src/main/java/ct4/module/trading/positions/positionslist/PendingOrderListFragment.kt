/*
 * Hosts the pending order list and implements PositionListView, so its PositionListPresenter
 * pushes results back into the adapter and the StateLayout. Full reloads call loadPage(pageIndex,
 * true) on view creation, on resume, on pull-to-refresh, on network-error retry and on
 * TRADING_REFRESH_EVENT, while load-more requests presenter.page + 1 with false. showOrderList
 * replaces the list when presenter.page is 1 and appends otherwise, then reports to the parent
 * TradingPositionsFragment whether any orders exist. Cancel and close outcomes are posted as an
 * OrderInfoBean with a feedbackType to PUSH_TRADE_ORDER, which this fragment also observes.
 */
package ct4.module.trading.positions.positionslist

import com.jeremyliao.liveeventbus.LiveEventBus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import com.evretra.bls.market.news.analysis.ActionClickListener
import com.evretra.bls.news.evritro.view.CallbackDelegate
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.base.mvp.presenters
import ct4.common.entity.trading.CloseBatchOrderBean
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.OrderInfoBean
import ct4.lib.ui.R
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.login.accountinput.ObserverDispatcher
import ct4.module.trading.common.EmptyState
import ct4.module.trading.databinding.TradingMainPositionsListFragmentBinding
import ct4.module.trading.positions.TradingPositionsFragment
import app.state.LoadingState
import aop.model.ShareBundleHelper
import decoration.addDecoration
import app.state.NetworkErrorState
/**
 * @description 待处理单
 *
 */
class PendingOrderListFragment: CT4BaseMVPFragment<TradingMainPositionsListFragmentBinding>(), PositionListView {

    /**
     * The adapter is created once with the fragment and is attached to the recycler in initViews.
     */
    val positionListAdapter = PendingOrderListAdapter()

    /**
     * Starts at 0 and is the page passed to every full reload.
     */
    var pageIndex = 0

    /**
     * Assigned in initViews, so showState calls made before then are skipped through ?.
     */
    var stateLayout: StateLayout? = null


    override fun showOrderList(orderHistoryList: List<TradeOrderInfoBean>) {
        binding.refreshLayout.finishRefresh(true)
        binding.refreshLayout.finishLoadMore(true)
        // A page with fewer than 20 orders is taken as the last one, so load-more stays off until
        // a refresh or onResume turns it back on.
        if(orderHistoryList.size < 20 ){
            binding.refreshLayout.setEnableLoadMore(false)
        }
        // The empty state is shown only for an empty first page. An empty later page leaves the
        // current rows visible.
        if(orderHistoryList.isEmpty() && presenter.page == 1  ) {
            //显示空白页
            stateLayout?.showState(StateLayout.EMPTY)
        } else {
            stateLayout?.showState(StateLayout.CONTENT)
            if(presenter.page == 1  ) {
                positionListAdapter.submitList(orderHistoryList.toMutableList())
            } else {
                positionListAdapter.addAll(orderHistoryList.toMutableList())
            }
            // The parent is updated only while this fragment is resumed, and onResume repeats the
            // call itself.
            if (isResumed) {
                (parentFragment as? TradingPositionsFragment)?.setHasOrders(!positionListAdapter.items.isEmpty())
            }
        }
    }

    /**
     * feedbackType 12 carries a message formatted with successCount for the observers of
     * PUSH_TRADE_ORDER.
     */
    override fun onCloseBatchResult(successCount: Int, closeList: List<CloseBatchOrderBean>) {
        val orderInfoBean = OrderInfoBean()
        orderInfoBean.feedbackType = 12
        orderInfoBean.feedbackMessage = ShareBundleHelper.getFormattedString(R.string.trading_order_limit_order_canceled_content, successCount.toString() )
        LiveEventBus.get<Any?>("PUSH_TRADE_ORDER").post(orderInfoBean)
    }

    /**
     * A feedbackType 6 event is posted before the row is removed locally.
     */
    override fun removeOrder(orderId: Long) {
        // 本地删除订单
        val orderInfoBean = OrderInfoBean()
        orderInfoBean.feedbackType = 6
        LiveEventBus.get<Any?>("PUSH_TRADE_ORDER").post(orderInfoBean)
        removeOrderById(orderId.toString())
    }

    override fun showEmpty() {
        // The error state replaces the list only when it is empty, so a failed reload keeps the
        // existing rows. Both refresh indicators are stopped either way.
        if(positionListAdapter.itemCount == 0 ) {
            stateLayout?.showError(true)
        }
        binding.refreshLayout.finishRefresh(true)
        binding.refreshLayout.finishLoadMore(true)
    }

    override fun showCloseResult(error: String?, success: Boolean) {
        val orderInfoBean = OrderInfoBean()
        orderInfoBean.feedbackType = 13
        orderInfoBean.feedbackMessage = error
        LiveEventBus.get<Any?>("PUSH_TRADE_ORDER").post(orderInfoBean)
    }


    override fun onResume() {
        super.onResume()
        // Load-more is re-enabled because an earlier short page may have turned it off. Every
        // resume then reloads pageIndex.
        binding.refreshLayout.setEnableLoadMore(true)
        // 刷新
        presenter.loadPage( pageIndex ,true)
        (parentFragment as? TradingPositionsFragment)?.setHasOrders(!positionListAdapter.items.isEmpty())
    }


    override fun initViews(view: View) {


        // 初始化状态布局
        stateLayout = binding.stateLayout
        binding.stateLayout.apply {
            // Registers the loading, empty and network-error states. The error state's retry
            // action reloads pageIndex.
            states.put(2, LoadingState())
            states.put(1, EmptyState())
            states.put(6, NetworkErrorState { presenter.loadPage(  pageIndex, true ) })
        }
        // 设置下拉刷新
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.setEnableLoadMore(true)
            presenter.loadPage(pageIndex, true)
        }
        // Load-more goes through the adapter's loadMoreListener, which is set below.
        binding.refreshLayout.setOnLoadMoreListener { positionListAdapter.loadMoreListener?.invoke() }

        positionListAdapter.apply {
            itemListener = CallbackDelegate(this@PendingOrderListFragment)
            // Requests the page after presenter.page without clearing the list. showOrderList
            // appends the result because that page is no longer 1.
            this.loadMoreListener = { presenter.loadPage(presenter.page + 1, false) }

        }
        // 设置列表
        binding.positionsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.positionsRecycler.addDecoration()
        // 绑定适配器
        binding.positionsRecycler.adapter = positionListAdapter
        // 设置更新动画
        val itemAnimator = binding.positionsRecycler.itemAnimator as SimpleItemAnimator
        // Change animations are off and take zero time, so the full-range notify from account
        // pushes rebinds rows in place.
        itemAnimator.supportsChangeAnimations = false
        itemAnimator.changeDuration = 0L
        // 设置排序
        binding.sort.text = getString(ct4.module.trading.R.string.trading_positions_expire_date)
        // A tap on the sort row is dispatched with code 20.
        binding.llSort.setOnClickListener(ActionClickListener(this, 20))
        // 账户事件
        LiveEventBus.get<Any?>("PUSH_TRADE_ACCOUNT")
            .observe(viewLifecycleOwner) { positionListAdapter.notifyItemRangeChanged(0, positionListAdapter.itemCount) }
        // 订单事件
        LiveEventBus.get<Any?>("PUSH_TRADE_ORDER")
            .observe(viewLifecycleOwner, ObserverDispatcher(this,5))
        // 刷新事件
        LiveEventBus.get<Any?>("TRADING_REFRESH_EVENT")
            .observe(viewLifecycleOwner) { presenter.loadPage(pageIndex, true) }
        // 初始化请求
        presenter.loadPage( pageIndex, true )


    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TradingMainPositionsListFragmentBinding {
        return TradingMainPositionsListFragmentBinding.inflate(inflater, container, false)
    }

    // 根据id删除对应列表中订单
    fun removeOrderById(orderId: String?) {
        // The orderId is compared as a String, which is why removeOrder passes Long.toString().
        // Only the first match is removed, and the loop must break right after removeAt because it
        // iterates the list that was just changed.
        val iterator =  positionListAdapter.items.iterator()
        for (i in iterator.withIndex()) {
            if (i.value.orderId != orderId ) continue
            positionListAdapter.removeAt(i.index)
            if( positionListAdapter.items.isEmpty() ) {
                //显示空白页
                stateLayout?.showState(StateLayout.EMPTY)
            }
            break
        }
    }

    // 创建presenter对象
    val presenter: PositionListPresenter by presenters()

    /**
     * A Function0 that asks the presenter to change the given order when it is invoked.
     */
    class ChangeOrderAction(
        private val fragment: PendingOrderListFragment,
        private val bean: TradeOrderInfoBean
    ): Function0<Unit> {
        override fun invoke(){
            // A null or non-numeric orderId is sent as 0.
            fragment.presenter.changeOrder( TradeOrderChangeParam(bean.orderId?.toLongOrNull() ?: 0) )
        }
    }

}

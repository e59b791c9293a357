/*
 * Shows one market's stocks in a refreshable, pageable list under a two-column quote header. The
 * market id is read from the fragment arguments and stored on the presenter. loadData shows the
 * loading state, resets the presenter to page 1 and requests stock info. It runs on the first data
 * load and again on every PUSH_MARKET bus event. onLoadFinished reveals the content, and
 * refreshSnapshotData rebinds the rows with a snapshot payload.
 */
package ct4.module.market.market.stocklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.base.mvp.presenters
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.common.adapter.QuoteListAdapter
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.common.widget.QuoteHeaderTitleWidget
import ct4.module.market.databinding.MarketFragmentStockListBinding

class SecondaryMarketFragment : CT4BaseMVPFragment<MarketFragmentStockListBinding>(),
    SecondaryMarketContract.View {

    val viewModel by presenters<SecondaryMarketPresenter>()
    private var stateLayout: StateLayout? = null
    /**
     * The same field list feeds the header adapter, so header columns and field ids stay in one
     * order.
     */
    private val quoteFields = listOf(QuoteFieldBean(6), QuoteFieldBean(42))
    private val headerAdapter = QuoteHeaderTitleWidget.QuoteFieldTitleAdapter(quoteFields)
    private lateinit var stockAdapter: QuoteListAdapter

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): MarketFragmentStockListBinding {
        return MarketFragmentStockListBinding.inflate(inflater, parent, false)
    }

    override fun initObserver() {
        // Throws if the fragment has no arguments, while a missing MARKET_ID key silently yields
        // 0.
        viewModel.marketId = arguments?.getLong("MARKET_ID")!!
        LiveEventBusCore.get().with("PUSH_MARKET", Any::class.java)
            .observe(this) { loadData() }
    }

    override fun onLoadFinished() {
        stateLayout?.showContent(true)
    }

    override fun refreshSnapshotData() {
        // Covers every current row but passes a payload, so the adapter can update rows instead of
        // fully rebinding them.
        stockAdapter.notifyItemRangeChanged(0, stockAdapter.itemCount, "PAYLOAD_SNAPSHOT")
    }

    override fun initViews(view: View) {
        stateLayout = StateLayout.wrap(binding.rvStock, null)
        binding.quoteHeader.setAdapter(headerAdapter)
        stockAdapter = QuoteListAdapter(binding.quoteHeader.getRecycleView())
        binding.rvStock.adapter = stockAdapter

        binding.refreshLayout.setOnRefreshListener(SecondaryMarketRefreshListener(this))
        binding.refreshLayout.setOnLoadMoreListener(SecondaryMarketLoadMoreListener(this))

        // Header sort events are accepted, but the list is not re-sorted
        binding.quoteHeader.setSortEventListener { quoteFiledId, _ ->
            stockAdapter
            quoteFiledId.id
        }
    }

    override fun initData() {
        loadData()
    }

    override fun loadData() {
        stateLayout?.showState(StateLayout.LOADING)
        // Every reload, including bus-triggered ones, restarts from page 1.
        viewModel.pageNum = 1
        viewModel.getStockInfo(viewModel.marketId, viewModel.pageNum)
    }
}

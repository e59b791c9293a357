/*
 * Shows a commodities quote list: a QuoteHeaderTitleWidget with its own title adapter sits above a
 * QuoteListAdapter, which is built from the header's RecyclerView. initObserver subscribes to the
 * "PUSH_MARKET" event channel of LiveEventBus through a CommodityQuoteObserver, tied to this
 * fragment's lifecycle. Tapping a row opens the INDEX chart for that row's symbol, and
 * pull-to-refresh ends at once. A BaseMarketListPresenter is created lazily and scoped to the
 * fragment.
 */
package app.module.market.market.commodities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.createPresenterLazy
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.common.adapter.QuoteListAdapter
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.common.widget.QuoteHeaderTitleWidget
import ct4.module.market.databinding.FragmentCommoditiesBinding
import ct4.module.market.market.base.BaseMarketListPresenter
import ct4.module.market.market.base.BaseMarketListView

class CommoditiesFragment : CT4BaseMVPFragment<FragmentCommoditiesBinding>(), BaseMarketListView {

    // presenter scoped to this fragment's ViewModelStore
    private val viewModel by run {
        // The fragment is its own owner, so the presenter lives in this fragment's ViewModelStore;
        // if the fragment lacks a default factory, the fallback factory is used.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        createPresenterLazy(
            this,
            BaseMarketListPresenter::class,
            this,
            { ownerProducer().viewModelStore },
            {
                (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
        )
    }

    /**
     * Set only in initView, so anything reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentAdapter: QuoteListAdapter

    /**
     * The title adapter is built with a null argument and attached to the header in initView.
     */
    private val headerAdapter = QuoteHeaderTitleWidget.QuoteFieldTitleAdapter(null)

    private val quoteFields = listOf(
        QuoteFieldBean(6),
        QuoteFieldBean(42),
    )

    override fun isActive(): Boolean {
        return true
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentCommoditiesBinding {
        return FragmentCommoditiesBinding.inflate(inflater, parent, false)
    }

    override fun showData(data: List<StockDataBean>) {

    }

    override fun appendData(list: List<StockDataBean>) {

    }

    override fun showSnapshot(data: List<StockDataBean>) {

    }

    override fun setHasMore(hasMore: Boolean) {

    }

    override fun hideLoading() {

    }

    override fun initObserver() {
        // Observing with the fragment as LifecycleOwner ties delivery to its lifecycle; the key
        // must match the string the sender posts under.
        LiveEventBus.get<Any>("PUSH_MARKET").observe(this, CommodityQuoteObserver())
    }

    override fun initView(view: View) {
        // Needs the header's RecyclerView, so the binding must already be inflated before this
        // runs.
        contentAdapter = QuoteListAdapter(binding.quoteHeader.getRecycleView())
        binding.rvContent.adapter = contentAdapter
        binding.rvContent.itemAnimator = null
        // Ends the refresh on the layout passed to the listener, without reloading data.
        binding.refreshLayout.setOnRefreshListener { it.finishRefresh() }
        contentAdapter.setOnItemClickListener { adapter, view, position ->
            val item = contentAdapter.getItem(position)
            // A null item, such as one at a position the adapter no longer holds, is ignored
            // rather than opening a chart.
            if (item != null) {
                QuoteAction.actionByChartType(ChartType.INDEX, requireActivity(),requireView(), item.symbol)
            }
        }


        // The header gets its title adapter after contentAdapter has been built from the header's
        // RecyclerView.
        binding.quoteHeader.setAdapter(headerAdapter)
        binding.quoteHeader.setSortEventListener { item: QuoteFieldBean, sortType: Int ->
            // the chosen field is read, the list itself is not re-sorted
            contentAdapter
            item.id
        }

    }

    override fun initData() {
    }




}

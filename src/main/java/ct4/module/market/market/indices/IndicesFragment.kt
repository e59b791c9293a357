/*
 * Hosts the indices list. initView wraps the recycler container in a state layout, passes the
 * plate ID from the arguments to IndicesAdapter, attaches the adapter and routes item clicks to
 * OpenChartAction. Market pushes arrive on the PUSH_MARKET event bus channel, where a
 * CommodityQuoteObserver tied to this fragment's lifecycle observes them. The BaseMarketListView
 * callbacks have empty bodies, and isActive always returns true.
 */
package ct4.module.market.market.indices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.module.market.market.commodities.CommodityQuoteObserver
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.presenters
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.databinding.FragmentIndicesBinding
import ct4.module.market.market.base.BaseMarketListPresenter
import ct4.module.market.market.base.BaseMarketListView
import ct4.module.market.market.list.OpenChartAction

class IndicesFragment : CT4BaseMVPFragment<ViewBinding>(), BaseMarketListView {
    private val presenter by presenters<BaseMarketListPresenter>()
    private val adapter = IndicesAdapter()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding =
        FragmentIndicesBinding.inflate(inflater, parent, false)

    override fun initView(view: View) {
        StateLayout.wrap((binding as FragmentIndicesBinding).rvContainer, null)
        arguments?.let {
            // Bundle.getInt returns 0 when PLATE_ID is absent, so a missing key still gives
            // plateId 0; plateId stays null only when arguments itself is null.
            adapter.plateId = it.getInt("PLATE_ID")
        }
        // Refresh only ends the indicator, as on the forex page.
        (binding as FragmentIndicesBinding).refreshLayout.setOnRefreshListener { it.finishRefresh() }

        (binding as FragmentIndicesBinding).rvContainer.adapter = adapter

        adapter.itemClickListener = OpenChartAction
    }

    override fun initObserver() {
        LiveEventBus.get<Any>("PUSH_MARKET").observe(this, CommodityQuoteObserver())
    }

    fun onRetry() {
    }

    // 接口回调实现
    override fun showData(data: List<StockDataBean>) {
    }

    override fun appendData(data: List<StockDataBean>) {
    }

    override fun showSnapshot(stocks: List<StockDataBean>) {
    }

    override fun setHasMore(hasMore: Boolean) {
    }

    override fun isActive(): Boolean {
        return true
    }

    override fun hideLoading() {
    }
}

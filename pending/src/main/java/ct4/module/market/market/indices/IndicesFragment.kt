package ct4.module.market.market.indices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.core.motion.utils.a_2
import androidx.constraintlayout.core.state.d
import androidx.viewbinding.ViewBinding
import app.module.market.market.commodities.CommodityQuoteObserver
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.base.mvp.presenters
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.databinding.FragmentIndicesBinding
import ct4.module.market.market.base.BaseMarketListPresenter
import ct4.module.market.market.base.BaseMarketListView

class IndicesFragment : CT4BaseMVPFragment<ViewBinding>(), BaseMarketListView {
    private val presenter by presenters<BaseMarketListPresenter>()
    private val adapter = IndicesAdapter()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding =
        FragmentIndicesBinding.inflate(inflater, parent, false)

    override fun initView(view: View) {
        StateLayout.inject((views!! as FragmentIndicesBinding).rvContainer, null)
        arguments?.let {
            // Bundle.getInt returns 0 when "PLATE_ID" is absent. So plateId stays null only when
            // there are no arguments.
            adapter.plateId = it.getInt("PLATE_ID")
        }
        (views!! as FragmentIndicesBinding).refreshLayout.b0 = a_2(8)

        (views!! as FragmentIndicesBinding).rvContainer.adapter = adapter

        // Rows inflated before this assignment never receive this listener, because the adapter
        // applies it only at inflation.
        adapter.itemClickListener = d()
    }

    override fun observePushEvents() {
        // The fragment is the lifecycle owner here, so the subscription ends when the fragment is
        // destroyed.
        LiveEventBusCore.b.a.a("PUSH_MARKET").observe(this, CommodityQuoteObserver())
    }

    override fun onRetry() {
    }

    // 接口回调实现
    override fun showData(data: List<StockDataBean>) {
    }

    override fun appendData(data: List<StockDataBean>) {
    }

    override fun showSnapshot(stocks: List<StockDataBean>?) {
    }

    override fun setHasMore(hasMore: Boolean) {
    }

    override fun isActive(): Boolean {
        // This always returns true, whatever the fragment's visibility or lifecycle state.
        return true
    }

    override fun hideLoading() {
    }
}

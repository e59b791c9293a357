/*
 * Hosts a forex quote list in a RecyclerView backed by ForexAdapter, with a
 * BaseMarketListPresenter created lazily and scoped to this fragment. The BaseMarketListView
 * callbacks here do not touch the adapter. Pull-to-refresh ends at once, and tapping a row opens
 * the K-line screen for that row's StockArrBean.
 */
package ct4.module.market.market.forex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import ct4.base.mvp.presenterLazy
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.common.bean.StockArrBean
import ct4.module.market.databinding.FragmentMarketForkexBinding
import ct4.module.market.market.base.BaseMarketListPresenter
import ct4.module.market.market.base.BaseMarketListView

class ForexFragment : CT4BaseMVPFragment<FragmentMarketForkexBinding>(), BaseMarketListView {
    // presenter scoped to this fragment's ViewModelStore
    val viewModel by run {
        // The owner is the fragment itself, so both the ViewModelStore and the factory come from
        // it; if the cast fails, the fragment's defaultViewModelProviderFactory is used instead.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        presenterLazy(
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
     * Created with the fragment instance, and attached to the RecyclerView only in initView.
     */
    val adapter = ForexAdapter()

    /**
     * Reports the view as active unconditionally, whatever the lifecycle state.
     */
    override fun isActive(): Boolean {
        return true
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): FragmentMarketForkexBinding {
        return FragmentMarketForkexBinding.inflate(inflater, parent, false)
    }

    override fun showData(data: List<StockDataBean>) {

    }

    override fun appendData(list: List<StockDataBean?>) {

    }

    override fun showSnapshot(data: List<StockDataBean>) {

    }

    override fun setHasMore(hasMore: Boolean) {

    }

    override fun hideLoading() {

    }

    override fun initObserver() {
    }

    override fun initView(view: View) {
        with(binding) {
            rvForex.adapter = adapter
            // With no item animator, rebound rows update without change animations.
            rvForex.itemAnimator = null
            // The refresh gesture is closed immediately, and nothing is reloaded.
            refreshLayout.setOnRefreshListener { binding.refreshLayout.finishRefresh() }
            // The lambda parameter named adapter shadows the field, so the field is reached
            // through this@ForexFragment; each item is cast to StockArrBean.
            adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    QuoteAction.actionToKline(requireActivity(), requireView(), this@ForexFragment.adapter.getItem(position) as StockArrBean)
            }
        }
    }

}

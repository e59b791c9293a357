package ct4.module.market.market.stocklist

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/** Loading more asks for the page after the last one loaded. */
class SecondaryMarketLoadMoreListener(private val fragment: SecondaryMarketFragment) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.viewModel.run {
            getStockInfo(marketId, pageNum + 1)
        }
    }
}

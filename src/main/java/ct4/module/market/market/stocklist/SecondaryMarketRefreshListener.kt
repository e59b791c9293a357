package ct4.module.market.market.stocklist

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/** Pull to refresh reloads the market from page one. */
class SecondaryMarketRefreshListener(private val fragment: SecondaryMarketFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.loadData()
    }
}

/*
 * On pull-to-refresh, asks the presenter for ticks with -1 unless the stock type is 3. Nothing
 * else is reloaded here.
 */
package app.module.market.quotationdetail.quotation

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class RefreshListener(private val fragment: QuotationFragment) : OnRefreshListener {
    override fun onRefresh(layout: RefreshLayout) {
        fragment.quotationPresenter.run {
            // Stocks of type 3 have no tick data to reload
            if (stockBean.stockType != 3) {
                getTick(-1L)
            }
        }
    }
}

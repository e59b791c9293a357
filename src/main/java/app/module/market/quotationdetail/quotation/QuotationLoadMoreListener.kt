package app.module.market.quotationdetail.quotation

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * Loading more on the quote tab fetches the trades before the oldest one shown.
 */
class QuotationLoadMoreListener(private val fragment: QuotationFragment) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val presenter = fragment.quotationPresenter
        presenter.getTick(presenter.endTickOffset)
    }
}

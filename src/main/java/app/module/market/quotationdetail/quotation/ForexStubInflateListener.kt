/*
 * Binds the forex layout when its ViewStub inflates, turns on load-more for the fragment's refresh
 * layout, and attaches the fragment's shared handicap and transaction adapters and its tv_num
 * click handler to the inflated views.
 */
package app.module.market.quotationdetail.quotation

import android.view.View
import android.view.ViewStub
import ct4.module.market.databinding.MarketFragmentQuotationDetailQuoteBinding
import ct4.module.market.databinding.MarketLayoutQuotationDetailQuoteForexBinding

class ForexStubInflateListener(val fragment: QuotationFragment) : ViewStub.OnInflateListener {

    override fun onInflate(stub: ViewStub?, inflated: View) {
        // This is where the fragment's lateinit forex binding gets its value, so showForexCompare
        // only works after this has run.
        fragment.viewStudForexBinding = MarketLayoutQuotationDetailQuoteForexBinding.bind(inflated)
        (fragment.binding as MarketFragmentQuotationDetailQuoteBinding).refreshLayout.setEnableLoadMore(true)
        fragment.viewStudForexBinding.run {
            rvQuote.adapter = fragment.handicapAdapterLazy.value
            tvNum.setOnClickListener(fragment::onViewClick)
            rvTrade.adapter = fragment.transactionAdapterLazy.value
        }
    }

}

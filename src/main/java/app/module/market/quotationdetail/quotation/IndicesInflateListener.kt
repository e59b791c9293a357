/*
 * Sets up the indices layout once its ViewStub inflates. It keeps the new binding on the fragment,
 * turns off load-more on the refresh layout, attaches the constituents adapter, and makes the
 * price and change headers toggle their sort orders.
 */
package app.module.market.quotationdetail.quotation

import android.view.View
import android.view.ViewStub
import ct4.module.market.databinding.MarketLayoutQuotationDetailQuoteIndicesBinding

class IndicesInflateListener(private val fragment: QuotationFragment) : ViewStub.OnInflateListener {
    override fun onInflate(stub: ViewStub, inflated: View) {
        with(fragment) {
            // This is stored first because every later line reads the binding back through the
            // fragment.
            viewStudIndicesBinding = MarketLayoutQuotationDetailQuoteIndicesBinding.bind(inflated)
            binding.refreshLayout.setEnableLoadMore(false)
            viewStudIndicesBinding.rvConstituents.adapter = constituentsAdapter
            viewStudIndicesBinding.tvPrice.setOnClickListener {
                toggleSortPriceOrder()
            }
            viewStudIndicesBinding.tvChange.setOnClickListener {
                toggleSortChangeOrder()
            }
        }
    }
}

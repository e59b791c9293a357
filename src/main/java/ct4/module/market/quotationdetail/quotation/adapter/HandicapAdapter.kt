/*
 * Binds order-book rows to list items, with a bid price and volume beside an ask price and volume.
 * Prices pass through divideAndFormat with priceDigits and priceUnit. Setting these fields does
 * not rebind rows, so set them before the rows bind. Payloads are ignored, so every bind redraws
 * the whole row.
 */
package ct4.module.market.quotationdetail.quotation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.databinding.MarketItemQuotationDetailHandicapBinding
import ct4.module.market.quotationdetail.quotation.bean.HandicapBean
import aop.advice2.AppUtils.Companion.divideAndFormat

class HandicapAdapter : BindingQuickAdapter<HandicapBean, MarketItemQuotationDetailHandicapBinding>(0) {
    var priceDigits: Int = 1

    var priceUnit: Long = 1

    override fun createBinding(parent: ViewGroup): MarketItemQuotationDetailHandicapBinding =
        MarketItemQuotationDetailHandicapBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bindItem(
        holder: BindingQuickAdapter.BindingViewHolder<MarketItemQuotationDetailHandicapBinding>,
        position: Int,
        item: HandicapBean,
        payloads: List<Any>
    ) {
        with(holder.binding) {
            // If the bid is missing, item.bid?.price is null and toString() passes the text "null"
            // to divideAndFormat.
            tvBuyPrice.text = divideAndFormat(priceDigits, priceUnit, item.bid?.price.toString())
            // If a side is absent, the text becomes null and the view shows nothing.
            tvBuyQuantity.text = item.bid?.vol?.toString()
            tvSellPrice.text = divideAndFormat(priceDigits, priceUnit, item.ask?.price.toString())
            tvSellQuantity.text = item.ask?.vol?.toString()
        }
    }
}

/*
 * Binds trade ticks to list rows that show time, price and volume. The order side picks both the
 * price and the colour. Side 1 shows the bid in the up colour, and any other value shows the ask
 * in the down colour. Prices are formatted with priceDigits and priceUnit. The time uses the
 * device's default time zone.
 */
package ct4.module.market.quotationdetail.quotation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galvenia.common.utils.DateFormatter
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.databinding.MarketItemQuotationDetailTransactionBinding
import ct4.module.market.quotationdetail.quotation.bean.TickBean
import aop.advice2.AppUtils.Companion.divideAndFormat
import java.util.Date
import java.util.TimeZone

class TransactionAdapter : BindingQuickAdapter<TickBean, MarketItemQuotationDetailTransactionBinding>(0) {

    var priceDigits = 1

    var priceUnit = 1L

    override fun createBinding(parent: ViewGroup): MarketItemQuotationDetailTransactionBinding =
        MarketItemQuotationDetailTransactionBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bindItem(
        holder: BindingQuickAdapter.BindingViewHolder<MarketItemQuotationDetailTransactionBinding>,
        position: Int,
        item: TickBean,
        payloads: List<Any>
    ) {
        with(holder.binding) {
            // Date reads the timestamp as epoch milliseconds. For example, 3600000 shows as
            // 01:00:00 when the default zone is UTC.
            tvTradeTime.text = DateFormatter.dateFormat("HH:mm:ss", TimeZone.getDefault())
                .format(Date(item.timestamp))
            val price = if (item.orderSide == 1) item.bid else item.ask
            val priceColor = if (item.orderSide == 1) R.color.quote_up else R.color.quote_down
            tvTradePrice.text = divideAndFormat(priceDigits, priceUnit, price.toString())
            tvTradeQuantity.text = item.volume.toString()
            // The quantity, not the price, takes the side colour.
            tvTradeQuantity.setTextResColor(priceColor)
        }
    }
}

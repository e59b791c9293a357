/*
 * Binds index constituent snapshots to list rows. A full bind writes the name, symbol, price and
 * change rate. A bind with payloads updates only the price and change, using the newest payload,
 * and keeps the name and symbol already shown.
 */
package ct4.module.market.quotationdetail.quotation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.common.entity.market.SnapshotBean
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.databinding.MarketItemQuotationDetailConstituentsBinding

class ConstituentsAdapter :
    BindingQuickAdapter<SnapshotBean, MarketItemQuotationDetailConstituentsBinding>(0) {

    override fun createBinding(parent: ViewGroup): MarketItemQuotationDetailConstituentsBinding =
        MarketItemQuotationDetailConstituentsBinding
            .inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(
        holder: BindingQuickAdapter.BindingViewHolder<MarketItemQuotationDetailConstituentsBinding>,
        position: Int,
        item: SnapshotBean,
        payloads: List<Any>)
    {
        val binding = holder.binding
        // An empty payload list means a full bind, for example when a row is first shown or reused
        // for another item.
        if (payloads.isEmpty()) {
            with(binding) {
                tvName.text = item.name
                tvSymbol.text = item.symbol
                tvPrice.updateTrend(item.realClose, item.isUp)
                tvChange.updateTrend(item.changeRate.toString(), item.isUp)
            }
        } else {
            // When several updates were merged, only the last one is used. If that payload is not
            // a SnapshotBean, the row is left as it is.
            val lastPayload = payloads.last()
            if (lastPayload is SnapshotBean) {
                with(binding) {
                    tvPrice.updateTrend(lastPayload.realClose, lastPayload.isUp)
                    tvChange.updateTrend(lastPayload.changeRate.toString(), lastPayload.isUp)
                }
            }
        }
    }
}

/*
 * Shows each quote field as a title plus a value formatted from the adapter's shared snapshot. The
 * row count is capped at MAX_LIMIT while _isLimit is true. A rebind carrying payloads refreshes
 * only the value text.
 */
package ct4.module.market.quotationdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import app.support.UiHelpers
import ct4.common.entity.market.SnapshotBean
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.databinding.MkItemMarketInfoBinding

class QuotationDetailsInfoAdapter: BindingQuickAdapter<QuoteFieldBean, MkItemMarketInfoBinding>(0)
{
    /**
     * Rows read this when they bind, so a newly assigned snapshot appears only after rows are
     * rebound.
     */
    var snapshot:SnapshotBean? = null

    val MAX_LIMIT:Int = 9
    // 折叠时最多显示 MAX_LIMIT 项
    var _isLimit:Boolean = true

    override fun getItemCount(items: List<QuoteFieldBean>): Int {
        if(_isLimit){
            // With 15 items and the limit on, the count is 9; with 4 items, it is 4.
            return (MAX_LIMIT).coerceAtMost(items.size)
        }
        return items.size
    }

    override fun onCreateBinding(
        parent: ViewGroup
    ): MkItemMarketInfoBinding {
        return MkItemMarketInfoBinding.inflate(LayoutInflater.from(parent.context),parent,false)
    }

    override fun onBindBinding(
        holder: BindingViewHolder<MkItemMarketInfoBinding>,
        position: Int,
        item: QuoteFieldBean,
        payloads: MutableList<Any?>
    ) {
        if(payloads.isEmpty()){
            holder.binding.tvTitle.text = item.name
            holder.binding.tvValue.text = UiHelpers.formatStockField(snapshot, item.id)
        }else{

            // A payload rebind skips the title and reformats only the value from the current
            // snapshot.
            holder.binding.tvValue.text = UiHelpers.formatStockField(snapshot, item.id)
        }

    }

}

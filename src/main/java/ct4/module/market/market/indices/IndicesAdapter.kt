/*
 * Renders each market group as a title plus a nested quote list. On a full bind it sets the title
 * and stock array, and when a payload is present it turns that payload into a change notification
 * on the inner quote adapter, so only the affected quote rows rebind.
 */
package ct4.module.market.market.indices

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.common.entity.market.StockDataBean
import androidx.viewbinding.ViewBinding
import com.evretra.bls.news.analysis.ClickDispatcher
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.common.adapter.QuoteListAdapter
import ct4.module.market.common.bean.MarketBean
import ct4.module.market.databinding.MkItemIndicesMainBinding

class IndicesAdapter : BindingQuickAdapter<MarketBean, MkItemIndicesMainBinding>(0) {

    var itemClickListener: ((StockDataBean, Int) -> Unit)? = null
    // 板块 ID
    var plateId: Int? = null

    override fun createViewBinding(parent: ViewGroup): MkItemIndicesMainBinding {
        val binding =
            MkItemIndicesMainBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // The listener is read only when a binding is inflated, so it must be assigned before the
        // adapter creates its holders, or those rows get no item click handler.
        itemClickListener?.let {
            binding.list.setOnItemClickListener(it)
        }

        // 点击“查看更多”
        binding.list.setOnMoreClickListener(ClickDispatcher(this, 10))
        return binding
    }

    override fun bindItem(
        holder: BindingQuickAdapter.BindingViewHolder<MkItemIndicesMainBinding>,
        position: Int,
        item: MarketBean,
        payloads: List<Any>
    ) {
        val binding = holder.binding as MkItemIndicesMainBinding

        // 1. 确保 UI 结构初始化（标题与静态快照）
        if (payloads.isEmpty()) {
            binding.list.setTitle(item.tabName)
            binding.list.setData(item.stockArray)
            return
        }

        val first = payloads.first()
        when {
            // 单行推送：UPDATE_ZMQ_<行号>
            first.toString().startsWith("UPDATE_ZMQ_") -> {
                // Only the first payload is read: "UPDATE_ZMQ_3" parses to row 3 of the inner
                // list, and a non-numeric suffix makes toInt throw.
                val idx = payloads.first().toString().substringAfter("UPDATE_ZMQ_").toInt()
                binding.list.quoteAdapter.notifyItemChanged(idx, "PAYLOAD_PUSH")
            }
            // 快照：刷新全部行
            first == "PAYLOAD_SNAPSHOT" -> {
                val quoteAdapter: QuoteListAdapter = binding.list.quoteAdapter
                quoteAdapter.notifyItemRangeChanged(0, quoteAdapter.itemCount, "PAYLOAD_SNAPSHOT")
            }
        }
    }
}

package ct4.module.market.watchlist.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.databinding.MkItemEditListBinding

/**
 * Rows of the edit list: a check mark, the symbol, a button that moves it to the top and a drag
 * handle. onSelectChanged runs whenever a mark changes.
 */
class EditListAdapter : BindingQuickAdapter<StockDataBean, MkItemEditListBinding>() {

    var onSelectChanged: (() -> Unit)? = null

    /**
     * Runs when a row was moved to the top, so the new order is saved on leaving.
     */
    var onOrderChanged: (() -> Unit)? = null

    /**
     * The payload of a rebind that only updates the check marks.
     */
    val selectPayload = "PAYLOAD_SELECT"

    fun selectedCount(): Int = items.count { it.isSelect }

    override fun onCreateViewBinding(parent: ViewGroup): MkItemEditListBinding {
        return MkItemEditListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(
        holder: BindingViewHolder<MkItemEditListBinding>,
        position: Int,
        item: StockDataBean,
        payloads: MutableList<Any>
    ) {
        val binding = holder.binding
        binding.ivCheck.isSelected = item.isSelect
        if (payloads.isNotEmpty()) return
        binding.tvName.text = item.symbolShowName()
        binding.tvCode.text = item.stockShowName()
        binding.root.setOnClickListener(WatchlistClickListener(item, 0, holder, this))
        binding.ivTop.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index > 0) {
                move(index, 0)
                onOrderChanged?.invoke()
            }
        }
    }
}

/*
 * Fills a grid with label/value pairs, binding the first element as the title and the second's
 * string form as the value. getItemCount caps the rows at maxItems while limitItems is true, and
 * since limitItems is a constant true, only the first nine items of a longer list are ever bound.
 */
package ct4.module.market.details

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.databinding.MkItemMarketInfoBinding

class MarketDetailsInfoAdapter : BindingQuickAdapter<Pair<String, Any?>, MkItemMarketInfoBinding>() {

    // 限制最多显示的条目数
    private val maxItems = 9
    private val limitItems = true

    override fun getItemCount(items: List<Pair<String, Any?>>): Int {
        // 如果限制显示，返回min(maxItems, 实际数量)，否则返回全部数量
        return if (limitItems) {
            // Example: 4 items give 4 rows; 12 items give 9.
            minOf(maxItems, items.size)
        } else {
            items.size
        }
    }

    override fun onCreateBinding(parent: ViewGroup): MkItemMarketInfoBinding = MkItemMarketInfoBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )


    override fun onBindItem(
        holder: BindingViewHolder<MkItemMarketInfoBinding>,
        position: Int,
        item: Pair<String, Any?>,
        payloads: MutableList<Any>
    ) {
        val (key, value) = item
        holder.binding.tvTitle.text = key
        // Uses Kotlin's nullable toString, so a null value shows as "null".
        holder.binding.tvValue.text = value.toString()
    }
}

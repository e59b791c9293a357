/*
 * Lists a SingleSelectorBean's strings and marks the ones equal to its selected value.
 */
package ct4.lib.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.lib.ui.R
import ct4.lib.ui.bean.SingleSelectorBean
import ct4.lib.ui.databinding.CommonItemMultiSelectBinding

/**
 * The rows of a SingleSelectorBean; the chosen row shows the check mark.
 */
class SingleSelectorAdapter(val bean: SingleSelectorBean) :
    BindingQuickAdapter<String, CommonItemMultiSelectBinding>(bean.items) {

    override fun createBinding(parent: ViewGroup): CommonItemMultiSelectBinding =
        CommonItemMultiSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bindItem(
        holder: BindingViewHolder<CommonItemMultiSelectBinding>,
        position: Int,
        item: String,
        payloads: MutableList<Any>
    ) {
        holder.binding.tvTitle.text = item
        // Selection is compared by text with bean.selected at bind time, so every row with that
        // text is marked. After selected changes, the rows must be rebound to show it, and 0
        // clears the mark on reused rows.
        holder.binding.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, if (item == bean.selected) R.drawable.common_ic_selected else 0, 0
        )
    }
}

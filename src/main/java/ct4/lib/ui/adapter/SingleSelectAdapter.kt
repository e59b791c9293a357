/*
 * Shows SelectableItem rows, with a check mark drawn at the end of the title for selected items.
 */
package ct4.lib.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonItemMultiSelectBinding
import model.SelectableItem

/**
 * List of titled items; a selected item shows the check mark at its end.
 */
class SingleSelectAdapter<T : SelectableItem>(layoutResId: Int) :
    BindingQuickAdapter<T, CommonItemMultiSelectBinding>(layoutResId) {

    override fun createBinding(parent: ViewGroup): CommonItemMultiSelectBinding =
        CommonItemMultiSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    /**
     * Overriding createBinding and bindItem, the first steps of BindingQuickAdapter's chains,
     * means the later steps never run for this adapter.
     */
    override fun bindItem(
        holder: BindingViewHolder<CommonItemMultiSelectBinding>,
        position: Int,
        item: T,
        payloads: MutableList<Any>
    ) {
        holder.binding.tvTitle.text = item.title
        // The end drawable is cleared for unselected items because rows are reused.
        holder.binding.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, if (item.isSelected) R.drawable.common_ic_selected else 0, 0
        )
    }
}

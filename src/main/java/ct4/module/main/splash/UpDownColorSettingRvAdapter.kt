/*
 * Lists up/down colour schemes with icon and label, and marks the one equal to selectedColor. Each
 * row's click goes to ColorItemClickListener with its position, the adapter and the item.
 */
package ct4.module.main.splash

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evretra.bls.news.calendartab.filterdetail.ColorItemClickListener
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.main.databinding.MainItemUpDownColorBinding
import app.settings.UpDownItem
import theme.UpDownColor

class UpDownColorSettingRvAdapter(layoutResId: Int = 0) :
    BindingQuickAdapter<UpDownItem, MainItemUpDownColorBinding>(layoutResId) {

    /**
     * Null until set; while it is null no row matches item.type, so no row shows as selected.
     */
    var selectedColor: UpDownColor? = null

    override fun createViewBinding(parent: ViewGroup): MainItemUpDownColorBinding {
        return MainItemUpDownColorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun convertItem(
        holder: BindingViewHolder<MainItemUpDownColorBinding>,
        position: Int,
        item: UpDownItem,
        payloads: List<Any>
    ) {
        val binding = holder.binding
        binding.ivColorIcon.setImageResource(item.icon)
        binding.tvColorTitle.setText(item.label)
        binding.root.isSelected = selectedColor == item.type

        // Set on every bind, so a recycled row always carries its current position and item.
        holder.itemView.setOnClickListener(ColorItemClickListener(position, 1, this, item))
    }
}

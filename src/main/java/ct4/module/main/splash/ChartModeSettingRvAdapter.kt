/*
 * Shows each chart mode as a row with its icon and label, and marks the row whose mode equals
 * selectedMode. Each row's click goes to ChartModeClickListener together with the adapter, the
 * item and the position.
 */
package ct4.module.main.splash

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.main.databinding.MainItemChartModeBinding
import app.settings.ChartModeClickListener
import app.settings.ChartModeItem

class ChartModeSettingRvAdapter(layoutResId: Int = 0) :
    BindingQuickAdapter<ChartModeItem, MainItemChartModeBinding>(layoutResId) {

    /**
     * This is compared with item.mode, not the position. The list fills modes 0, 1, 3, 2, so
     * selectedMode = 3 marks the third row.
     */
    var selectedMode: Int = 0

    override fun createViewBinding(parent: ViewGroup): MainItemChartModeBinding {
        return MainItemChartModeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun convertItem(
        holder: BindingViewHolder<MainItemChartModeBinding>,
        position: Int,
        item: ChartModeItem,
        payloads: List<Any>
    ) {
        val binding = holder.binding
        binding.ivModeIcon.setImageResource(item.icon)
        binding.tvModeTitle.setText(item.label)
        binding.root.isSelected = selectedMode == item.mode

        // The listener is replaced on every bind, so a recycled view carries the position and item
        // it now shows.
        holder.itemView.setOnClickListener(ChartModeClickListener(this, item, position))
    }
}

package ct4.module.mine.earlywarning

import android.view.View
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.mine.databinding.MineItemEarlyWarningBinding
import ct4.module.mine.earlywarning.bean.EarlyWarningBean

/**
 * Check box of an alert row in edit mode: flips the alert's check and tells the list.
 */
class ItemSelectClickListener(
    private val item: EarlyWarningBean,
    private val holder: BindingQuickAdapter.BindingViewHolder<MineItemEarlyWarningBinding>,
    private val adapter: EarlyWaringRvDataAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        item.selected = !item.selected
        holder.binding.ivSelect.setImageResource(if (item.selected) R.drawable.common_ic_check else R.drawable.common_ic_no_check)
        adapter.selectionChangedCallback?.invoke()
    }
}

package ct4.module.mine.earlywarning

import android.view.View

/**
 * Row click of the alert list: in edit mode it checks the row, otherwise the list's item click
 * (edit the alert) runs.
 */
class ItemClickListener(
    private val position: Int,
    private val kind: Int,
    private val adapter: EarlyWaringRvDataAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter.selectMode) {
            val item = adapter.items.getOrNull(position) ?: return
            item.selected = !item.selected
            adapter.notifyItemChanged(position)
            adapter.selectionChangedCallback?.invoke()
        } else {
            adapter.dispatchItemClick(v, position)
        }
    }
}

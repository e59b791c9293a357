/*
 * Toggles a category's all-selected flag, copies it to each tag, redraws that category row and
 * notifies the adapter's all-selection listener.
 */
package app.selection

import android.view.View
import ct4.lib.ui.widget.selection.SelectionCategoryRvAdapter

/**
 * 类目点击事件回调
 */
class CategoryClickListener(val category: SelectableCategory, val categoryAdapter: SelectionCategoryRvAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The flag is flipped first, and the new value is then pushed to every tag.
        category.all = !category.all
        for (tag in category.iTags) {
            tag.checked = category.all
        }
        categoryAdapter.notifyItemChanged(position)
        categoryAdapter.onAllSelectionEventListener?.invoke(category)
    }
}

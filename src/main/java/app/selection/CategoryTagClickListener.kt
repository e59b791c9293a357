/*
 * Handles a tag click inside a category row. It recomputes whether every tag is checked and
 * updates the row's select-all icon. It then reports the clicked tag and refreshes the
 * selected-count badge. It reads each tag's checked flag but never changes it.
 */
package app.selection

import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.databinding.ItemTagsCategoryBinding
import ct4.lib.ui.widget.selection.SelectionCategoryRvAdapter
import ct4.lib.ui.widget.selection.TagsRvAdapter

/**
 * 标签点击事件回调
 */
class CategoryTagClickListener(val category: SelectableCategory, val holder: BindingQuickAdapter.BindingViewHolder<ItemTagsCategoryBinding>, val categoryAdapter: SelectionCategoryRvAdapter, val tagAdapter: TagsRvAdapter) : BaseQuickAdapter.OnItemClickListener<SelectableTag> {
    override fun onClick(adapter: BaseQuickAdapter<SelectableTag, *>, view: View, position: Int) {
        // 满足条件进行联动
        val all = category.iTags.firstOrNull {
            !it.checked
        } == null
        category.all = all
        val binding = holder.binding as ItemTagsCategoryBinding
        binding.ivSelected.setImageResource(
            if (category.all) {
                R.drawable.common_ic_selected
            } else {
                R.drawable.common_ic_unselected
            }
        )
        categoryAdapter.onSelectedChangeListener?.invoke(
            tagAdapter.getItem(position)!!
        )
        if (categoryAdapter.showSelectedCount) {
            val numOfSelected = category.iTags.count { it.checked }
            // The badge is hidden when nothing is selected and shows the count otherwise.
            binding.tvSelectNum.isVisible = numOfSelected > 0
            binding.tvSelectNum.text = numOfSelected.toString()
        }
    }
}

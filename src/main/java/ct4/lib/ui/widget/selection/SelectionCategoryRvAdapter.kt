/*
 * Binds each category row: a title, a flexbox grid of tags handled by its own TagsRvAdapter, a
 * select-all icon, an expand arrow and an optional count of checked tags. The category's all and
 * expand flags are stored on the data objects themselves. Any change to a tag is followed by
 * rebinding the whole category row, and each rebind derives the icon and the count again from the
 * tags.
 */
package ct4.lib.ui.widget.selection

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.adapter.BindingQuickAdapter.BindingViewHolder
import ct4.lib.ui.databinding.ItemTagsCategoryBinding
import ext.getContext
import app.selection.SelectableCategory
import app.selection.SelectableTag

class SelectionCategoryRvAdapter @JvmOverloads constructor(
  private val textAppearance: Int = 0,
  private val allSelection: Boolean = false,
  val showSelectedCount: Boolean = false,
) :
  BindingQuickAdapter<SelectableCategory, ItemTagsCategoryBinding>() {

  var onSelectedChangeListener: ((SelectableTag) -> Unit)? = null
  var onAllSelectionEventListener: ((SelectableCategory) -> Unit)? = null

  @SuppressLint("NotifyDataSetChanged")
  fun bindData(
    holder: BindingViewHolder<ItemTagsCategoryBinding>,
    position: Int,
    data: SelectableCategory?
  ) {
    if (data != null) {
      holder.binding.apply {
        tvTitle.setText(data.iCategoryName)
        rvContent.setLayoutManager(
          FlexboxLayoutManager(holder.getContext()).apply {
            alignItems = AlignItems.FLEX_START
            justifyContent = JustifyContent.FLEX_START
          }
        )
        // Each bind creates a new tag adapter over the category's tag list, so the tag adapter
        // toggles the same objects that the category reads.
        val tagRvAdapter = TagsRvAdapter(data.iTags)
        rvContent.setAdapter(tagRvAdapter)
        // The tag's checked flag is flipped in TagsRvAdapter.onItemClick before it calls super.
        // Rebinding the row then updates the select-all icon and the count.
        tagRvAdapter.setOnItemClickListener { _, _, tagPosition ->
          onSelectedChangeListener?.invoke(tagRvAdapter.items[tagPosition])
          notifyItemChanged(holder.bindingAdapterPosition)
        }
        // The flag is true only when no tag is unchecked, so an empty tag list counts as all
        // selected. Tags [checked, unchecked] give false.
        data.all = data.iTags.find { !it.checked } == null
        ivSelected.setImageResource(if (data.all) R.drawable.common_ic_selected else R.drawable.common_ic_unselected)
        // Toggles every tag of the category at once
        ivSelected.setOnClickListener {
          // Flipping the flag and copying it onto every tag selects or clears the whole category.
          // The row is then refreshed using the position captured when it was bound.
          data.all = !data.all
          data.iTags.forEach { tag -> tag.checked = data.all }
          notifyItemChanged(position)
          onAllSelectionEventListener?.invoke(data)
        }
        rvContent.setVisibility(if (data.expand) View.VISIBLE else View.GONE)
        // The arrow toggles visibility in place without a rebind. The expand flag is stored on the
        // data, so a later rebind keeps the state.
        ivExpand.setOnClickListener {
          data.expand = !data.expand
          holder.binding.rvContent.visibility = if (data.expand) View.VISIBLE else View.GONE
          holder.binding.ivExpand.setImageResource(
            if (data.expand) R.drawable.common_ic_arrow_up else R.drawable.common_ic_arrow_down
          )
        }
        if (showSelectedCount) {
          data.iTags.apply {
            // For example, 3 checked tags out of 5 show "3". When none are checked, the label is
            // hidden.
            val selectedCount = data.iTags.count { it.checked }
            tvSelectNum.setVisibility(if (selectedCount > 0) View.VISIBLE else View.GONE)
            tvSelectNum.setText(selectedCount.toString())
          }
        }
        ivExpand.setImageResource(if (data.expand) R.drawable.common_ic_arrow_up else R.drawable.common_ic_arrow_down)
      }
    }
    // These run even when data is null, and then both icons are hidden. Both icons appear only
    // when allSelection is on and the category has tags.
    holder.binding.ivSelected.visibility =
      if (allSelection && !data?.iTags.isNullOrEmpty()) View.VISIBLE else View.GONE
    holder.binding.ivExpand.visibility = if (allSelection && !data?.iTags.isNullOrEmpty()) View.VISIBLE else View.GONE
  }

  override fun onBindViewHolder(
    holder: BindingViewHolder<ItemTagsCategoryBinding>,
    position: Int,
    item: SelectableCategory?
  ) {
    bindData(holder, position, item)
  }

  override fun onCreateBinding(parent: ViewGroup): ItemTagsCategoryBinding {
    return ItemTagsCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      .apply {
        // A value of 0 keeps the style from the layout.
        if (textAppearance != 0) {
          tvTitle.setTextAppearance(textAppearance)
        }
      }
  }
}

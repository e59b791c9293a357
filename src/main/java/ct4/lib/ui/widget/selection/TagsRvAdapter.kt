/*
 * An adapter for a list of selectable tags. Clicking a tag flips its checked flag and redraws the
 * list. The base click handling runs afterwards, so outside listeners already see the new value.
 * Tag binding lives in a static companion function, so other adapters that use ItemTagBinding can
 * reuse it.
 */
package ct4.lib.ui.widget.selection

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.adapter.BindingQuickAdapter.BindingViewHolder
import ct4.lib.ui.databinding.ItemTagBinding
import app.selection.SelectableTag

class TagsRvAdapter @JvmOverloads constructor(
  items: List<SelectableTag> = emptyList()
) :
  BindingQuickAdapter<SelectableTag, ItemTagBinding>(items) {

  companion object {

    @JvmStatic
    fun bindTag(holder: BindingViewHolder<ItemTagBinding>, data: SelectableTag?) {
      if (data != null) {
        holder.binding.apply {
          tvTag.setText(data.iTagName)
          tvTag.setSelected(data.checked)
        }
      }
    }

  }

  override fun onBindViewHolder(
    holder: BindingViewHolder<ItemTagBinding>,
    position: Int,
    item: SelectableTag?
  ) {
    bindTag(holder, item)
  }

  @SuppressLint("NotifyDataSetChanged")
  override fun onItemClick(view: View, position: Int) {
    // The flag is flipped before super.onItemClick. A click listener reading this item therefore
    // gets the state after the toggle.
    items[position].run {
      checked = !checked
    }
    notifyDataSetChanged()
    super.onItemClick(view, position)
  }

  /**
   * Does the same as onBindViewHolder, and the position argument is unused.
   */
  fun bindData(
    holder: BindingViewHolder<ItemTagBinding>,
    position: Int,
    data: SelectableTag?
  ) {
    bindTag(holder, data)
  }

  override fun onCreateBinding(parent: ViewGroup): ItemTagBinding {
    return ItemTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
  }
}

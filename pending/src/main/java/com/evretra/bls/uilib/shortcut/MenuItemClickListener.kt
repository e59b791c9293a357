/*
 * Handles clicks on two kinds of list rows, chosen by which constructor built the listener. The
 * first form serves shortcut menu rows: a click removes the row when its delete icon shows, or
 * otherwise reports a normal click outside edit mode. The second form serves selectable rows: a
 * click flips the item's selected flag, redraws the title's end icon and passes the click on to
 * the owning adapter. The same three fields hold different types in each form, so mode must match
 * the casts in onClick.
 */
package com.evretra.bls.uilib.shortcut

import android.view.View
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.databinding.MarketItemShortcutMenuEditBinding
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.adapter.SingleSelectAdapter
import ct4.lib.ui.databinding.CommonItemMultiSelectBinding
import model.SelectableItem

class MenuItemClickListener : View.OnClickListener {

    private val source: Any?
    private val owner: Any?
    private val item: Any?
    private val position: Int
    private val mode: Int

    constructor(holder: BindingAdapter.BindingViewHolder, owner: ShortcutMenuRvAdapter, position: Int, item: ShortcutMenuBean?) {
        mode = 0
        source = holder
        this.owner = owner
        this.position = position
        this.item = item
    }

    constructor(selectable: SelectableItem, holder: BindingQuickAdapter.BindingViewHolder, adapter: SingleSelectAdapter, position: Int) {
        mode = 1
        source = selectable
        owner = holder
        item = adapter
        this.position = position
    }

    override fun onClick(view: View?) {
        when(mode) {
            0 -> {
                val holder = source as BindingAdapter.BindingViewHolder
                val ownerAdapter = owner as ShortcutMenuRvAdapter
                val menuItem = item as ShortcutMenuBean
                /*删除按钮可见时点击进行删除*/
                val isRemove = (holder.binding as MarketItemShortcutMenuEditBinding).ivDelete.visibility == View.VISIBLE
                if (isRemove) {
                    // Removes by the position given at construction, so it must still equal the
                    // row's index in getItems() when the click happens.
                    val removedItem = ownerAdapter.getItems().removeAt(position)
                    ownerAdapter.notifyDataSetChanged()
                    /*通知删除回调*/
                    ownerAdapter.onItemRemoved.invoke(removedItem)
                }else{
                    // In edit mode, a click on a row whose delete icon is hidden does nothing.
                    if (!ownerAdapter.isEditMode) {
                        ownerAdapter.onItemClick(position, menuItem)
                    }
                }
            }
            else -> {
                val data = source as SelectableItem
                val holder = owner as BindingQuickAdapter.BindingViewHolder
                val ownerAdapter = item as SingleSelectAdapter
                data.isSelected = !data.isSelected
                //刷新布局
                val binding = holder.binding as CommonItemMultiSelectBinding
                binding.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    (if (data.isSelected) R.drawable.common_ic_selected else 0),
                    0
                )
                //触发点击事件回调
                ownerAdapter.o(position, view!!)
            }
        }
    }
}

/*
 * Draws one row per watchlist group and chooses which controls to show from the group's groupType.
 * Type 0 shows only a fixed "All" label. Type 1 shows a fixed "Holdings" label and the visibility
 * switch. Any other type shows the group's own name with delete, edit, visibility and sort
 * controls. Every branch sets the visibility of all four controls, because rows are recycled
 * between types. The switch's checked state is set from the group's visible flag for every row,
 * even where the switch is hidden.
 */
package ct4.module.market.watchlist.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.databinding.MkItemWatchlistGroupBinding
import resource.getString

/**
 *自选分组列表
 */
class WatchlistGroupRvAdapter :
    BindingQuickAdapter<WatchlistGroup, ViewBinding>(0) {
    override fun inflateBinding(parent: ViewGroup): ViewBinding {
        // attachToParent is false because the RecyclerView adds the inflated row itself.
        return MkItemWatchlistGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun convert(
        holder: BindingQuickAdapter.BindingViewHolder<ViewBinding>,
        position: Int,
        item: WatchlistGroup,
        payloads: MutableList<Any>
    ) {
        (holder.binding as MkItemWatchlistGroupBinding).run {
            // The branch follows groupType, while the activity splits its two lists by groupId.
            when (item.groupType) {
                //【全部】
                0L -> {
                    // The delete icon is INVISIBLE, so it keeps its space in the row, while the
                    // edit, switch and sort controls are GONE and take none.
                    ivDel.setVisibility(View.INVISIBLE)
                    ivEdit.setVisibility(View.GONE)
                    scVisible.setVisibility(View.GONE)
                    ivSort.setVisibility(View.GONE)
                    // The fixed groups show a label from string resources instead of
                    // item.groupName.
                    tvGroupName.text = holder.getString(R.string.common_all)
                }
                //【持仓】
                1L -> {
                    ivDel.setVisibility(View.INVISIBLE)
                    ivEdit.setVisibility(View.GONE)
                    // Holdings is the only fixed row whose visibility switch is shown.
                    scVisible.setVisibility(View.VISIBLE)
                    ivSort.setVisibility(View.GONE)
                    tvGroupName.text = holder.getString(R.string.common_holdings)
                }
                //用户自定义自选列表
                else -> {
                    ivDel.setVisibility(View.VISIBLE)
                    ivEdit.setVisibility(View.VISIBLE)
                    scVisible.setVisibility(View.VISIBLE)
                    ivSort.setVisibility(View.VISIBLE)
                    // Custom groups show the server-supplied name.
                    tvGroupName.text = item.groupName
                }
            }
            // The checked state is set on every bind, so a recycled switch never keeps an earlier
            // row's value.
            scVisible.setChecked(item.visible)
        }
    }
}

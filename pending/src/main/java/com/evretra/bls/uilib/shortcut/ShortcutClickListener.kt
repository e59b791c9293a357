/*
 * Click handler with two behaviours picked by type: 0 toggles the shortcut dialog's edit mode, and
 * any other value toggles an order row's expanded section. The target and extra arguments must be
 * the types each branch casts to.
 */
package com.evretra.bls.uilib.shortcut

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.evretra.bls.uilib.R
import com.galvenia.common.utils.StringUtils
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.trading.databinding.TradingMainPositionItemBinding

class ShortcutClickListener(private val type: Int, private val target: Any?, private val extra: Any?) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                /*切换编辑模式*/
                val dialog = target as ShortcutMenuEditDialog
                val itemTouchHelper = extra as ItemTouchHelper
                /*切换编辑状态*/
                dialog.shortcutMenuAdapter.isEditMode = !dialog.shortcutMenuAdapter.isEditMode
                // Rebinds every row so each picks up the new edit mode.
                dialog.shortcutMenuAdapter.notifyDataSetChanged()
                /*更改编辑按钮显示提示*/
                dialog.binding.tvEdit.text = StringUtils.getStringSafe(if (dialog.shortcutMenuAdapter.isEditMode) R.string.common_complete else R.string.mine_account_edit)
                /*调整手势拖拽*/
                itemTouchHelper.attachToRecyclerView(if (dialog.shortcutMenuAdapter.isEditMode) dialog.binding.rvShortcutMenu else null)
                /*更新提示语*/
                dialog.binding.tvTips.text = StringUtils.getStringSafe(if (dialog.shortcutMenuAdapter.isEditMode) R.string.market_shortcut_menu_drag_sort_tips else R.string.market_shortcut_menu_click_tips)
            }
            else -> {
                /*切换订单展开状态*/
                val itemBean = target as TradeOrderInfoBean
                val holder = extra as BindingQuickAdapter.BindingViewHolder
                itemBean.isExpandable = !itemBean.isExpandable
                val binding = holder.binding as TradingMainPositionItemBinding
                // Visibility flips from its current state rather than from isExpandable, so the
                // flag and the view stay in step only if they start in step.
                binding.expandGroup.visibility = if (binding.expandGroup.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}

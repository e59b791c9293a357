/*
 * Opens a rename dialog for a clicked group row. The dialog is prefilled with the group's current
 * name and capped at 32 characters. Confirming is handled by RenameGroupAction, which is bound to
 * that group entity and the activity.
 */
package ct4.module.market.watchlist.create

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.lib.ui.dialog.BaseInputDialog
import ct4.module.market.R
import ct4.module.market.common.bean.WatchlistGroup

/**
 * 重命名自选分组点击事件
 */
class GroupRenameListener(
    private val activity: WatchlistGroupManageActivity
) : BaseQuickAdapter.OnItemChildClickListener<WatchlistGroup> {
    override fun onItemClick(adapter: BaseQuickAdapter<WatchlistGroup, *>, view: View, position: Int) {
        // The position indexes groupAdapter, so this listener matches that list's rows, not
        // defaultAdapter's.
        val entity = activity.groupAdapter.items[position]
        val builder = BaseInputDialog.Builder(activity)
        builder.title = activity.getString(R.string.market_optional_edit_group_name)
        builder.maxLength = 32
        builder.text = entity.groupName
        builder.hint = activity.getString(R.string.market_create_group_input_tips)
        // The entity object itself is bound here, not its position.
        builder.onConfirm = WatchlistGroupManageActivity.RenameGroupAction(entity, activity)
        BaseInputDialog(builder).display()
    }
}

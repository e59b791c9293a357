/*
 * Handles a click on a group row's child view by asking the user to confirm deletion in an alert
 * dialog. The delete runs only through the positive button's DeleteGroupAction, which is bound to
 * the clicked position.
 */
package ct4.module.market.watchlist.create

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.module.market.R
import ct4.module.market.common.bean.WatchlistGroup

/**
 * 删除自选分组点击事件
 */
class GroupDeleteListener(
    private val activity: WatchlistGroupManageActivity
) : BaseQuickAdapter.OnItemChildClickListener<WatchlistGroup> {

    override fun onItemClick(adapter: BaseQuickAdapter<WatchlistGroup, *>, view: View, position: Int) {
        val builder = CT4AlertDialog.Builder(activity)
        builder.message = activity.getString(R.string.market_del_group_confirm_tips)
        // The clicked position is captured here, when the dialog is built, and is handed to
        // DeleteGroupAction together with the activity.
        builder.setPositiveButton(null, WatchlistGroupManageActivity.DeleteGroupAction(activity, position))
        CT4AlertDialog(builder).showDialog()
    }
}

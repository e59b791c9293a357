/*
 * Flips the visible flag of a clicked group in groupAdapter, then saves the hidden groups through
 * the presenter. Each click rebuilds the saved id list from defaultAdapter and groupAdapter
 * together, and passes no error handler to launchWithCatch.
 */
package ct4.module.market.watchlist.create

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.module.market.common.bean.WatchlistGroup

/**
 * 显示/隐藏分组点击事件
 *  GroupVisibilityToggleAltListener.kt于处理用户点击可见性切换按钮时的操作。
 */
class GroupVisibilityToggleAltListener(
    private val activity: WatchlistGroupManageActivity
) : BaseQuickAdapter.OnItemChildClickListener<WatchlistGroup> {
    override fun onItemClick(adapter: BaseQuickAdapter<WatchlistGroup, *>, view: View, position: Int) {
        val groupAdapter = activity.groupAdapter
        val group = groupAdapter.items[position]
        // The flag is changed in memory before the save, so the filter below already sees the new
        // state.
        group.visible = !group.visible

        // The hidden groups of both lists make up the saved id list.
        activity.getPresenter().launchWithCatch(
            activity.getPresenter().saveInvisibleGroup(
                (activity.defaultAdapter.items + groupAdapter.items).filterNot { it.visible }.map { it.groupId.toString() }
            ),
            null
        )
    }
}

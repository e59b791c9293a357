package ct4.module.market.watchlist.create

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.module.market.common.bean.WatchlistGroup

/**
 * 显示/隐藏分组点击事件
 *  GroupVisibilityToggleListener.kt于处理用户点击可见性切换按钮时的操作。
 */
class GroupVisibilityToggleListener(
    private val activity: WatchlistGroupManageActivity
) : BaseQuickAdapter.OnItemChildClickListener<WatchlistGroup> {
    override fun onItemClick(adapter: BaseQuickAdapter<WatchlistGroup, *>, view: View, position: Int) {
        val defaultAdapter = activity.defaultAdapter
        // Every item in defaultAdapter must be a WatchlistGroup, or the cast throws.
        val group = defaultAdapter.items[position] as WatchlistGroup
        group.visible = !group.visible

        // Sends the full set of hidden ids of both lists, e.g. groups 3 and 7 hidden gives
        // ["3", "7"]; an empty list when all are visible.
        activity.getPresenter().launchWithCatch(
            activity.getPresenter().saveInvisibleGroup(
                (defaultAdapter.items + activity.groupAdapter.items).filterNot { (it as WatchlistGroup).visible }
                    .map { (it as WatchlistGroup).groupId.toString() }
            ),
            null
        )
    }
}

package ct4.module.market.watchlist.create

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 显示/隐藏分组点击事件
 *  GroupVisibilityToggleAltListener.kt于处理用户点击可见性切换按钮时的操作。
 */
class GroupVisibilityToggleAltListener(
    private val activity: WatchlistGroupManageActivity
) : BaseQuickAdapter.a_2 {
    override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val groupAdapter = activity.groupAdapter
        // Items here are already WatchlistGroup, so no cast is needed.
        val group = groupAdapter.data[position]
        group.visible = !group.visible

        // Only hidden groups from groupAdapter are collected into the saved id list.
        activity.presenter.launchWithCatch(
            activity.presenter.saveInvisibleGroup(
                groupAdapter.data.filterNot { it.visible }.map { it.groupId.toString() }
            ),
            null
        )
    }
}

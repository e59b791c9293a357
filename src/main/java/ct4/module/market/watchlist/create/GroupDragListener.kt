/*
 * Starts a drag when a group row's child view is long-pressed. It looks up that row's view holder
 * in the activity's group RecyclerView by adapter position and hands it to the ItemTouchHelper.
 */
package ct4.module.market.watchlist.create

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.databinding.MkActivityWatchlistGroupBinding

/**
 * 开始拖拽被点击位置的分组
 */
class GroupDragListener constructor(
    private val itemTouchHelper: ItemTouchHelper,
    private val activity: WatchlistGroupManageActivity
) : BaseQuickAdapter.OnItemChildLongClickListener<WatchlistGroup> {
    override fun onItemLongClick(adapter: BaseQuickAdapter<WatchlistGroup, *>, view: View, position: Int): Boolean {
        // The cast expects the binding to be MkActivityWatchlistGroupBinding, and each !! throws
        // if the binding is null or no view holder is laid out at that position.
        itemTouchHelper.startDrag((activity.binding!! as MkActivityWatchlistGroupBinding).rvGroup.findViewHolderForAdapterPosition(position)!!)
        // Returning true consumes the long press.
        return true
    }
}

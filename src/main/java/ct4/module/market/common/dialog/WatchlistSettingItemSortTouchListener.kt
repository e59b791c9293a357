/*
 * Turns a long press on a row's child view into a drag: the position is mapped to its view holder,
 * which ItemTouchHelper then moves.
 */
package ct4.module.market.common.dialog

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.module.market.common.bean.QuoteFieldBean

/**
 * Pressing a row's handle starts dragging that row.
 */
class WatchlistSettingItemSortTouchListener(
    private val itemTouchHelper: ItemTouchHelper,
    private val recyclerView: RecyclerView,
) : BaseQuickAdapter.OnItemChildLongClickListener<QuoteFieldBean> {
    override fun onItemLongClick(adapter: BaseQuickAdapter<QuoteFieldBean, *>, view: View, position: Int): Boolean {
        // No laid-out holder for the position means the press is left unconsumed.
        val holder = recyclerView.findViewHolderForAdapterPosition(position) ?: return false
        itemTouchHelper.startDrag(holder)
        return true
    }
}

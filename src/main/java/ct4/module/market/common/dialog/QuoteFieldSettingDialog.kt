/*
 * Lets the user reorder the quote table's fields in a bottom popup. The rows are loaded from
 * QuoteFieldManager.getFieldList into one WatchlistSettingAdapter. An ItemTouchHelper allows
 * vertical drags only. Long-press dragging is off, so a drag starts only from the long-click
 * listener on each row's sort handle. The finish button dispatches through ClickDispatcher with
 * code 13. Reset restores the manager's defaults and reloads the rows.
 */
package ct4.module.market.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import ct4.lib.ui.widget.CT4TextView
import ct4.module.market.R
import ct4.module.market.common.bean.QuoteFieldManager

/**
 * 行情表格配置
 */
@SuppressLint("ViewConstructor")
class QuoteFieldSettingDialog(context: Context) : BottomPopupView(context)  {
    val watchlistAdapter = WatchlistSettingAdapter()

    /**
     * Returns the same adapter instance, not a separate one.
     */
    val fieldAdapter: WatchlistSettingAdapter
        get() = watchlistAdapter

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_watchlist_setting
    }

    override fun onCreate() {
        val rvContent = findViewById<RecyclerView>(R.id.rv_content)
        val tvFinish = findViewById<CT4TextView>(R.id.tv_finish)
        val tvReset = findViewById<CT4TextView>(R.id.tv_reset)

        rvContent.adapter = watchlistAdapter
        // The helper is attached here and then passed to the sort-handle listener, so the listener
        // drives this same helper.
        val item = ItemTouchHelper(ItemTouchHelperCallback())
        item.attachToRecyclerView(rvContent)
        watchlistAdapter.submitList(QuoteFieldManager.getFieldList())
        watchlistAdapter.addOnItemChildLongClickListener(R.id.iv_sort, WatchlistSettingItemSortTouchListener(item,rvContent))
        // 保存
        tvFinish.setOnClickListener(app.ui.click.ClickDispatcher(this, 13))
        tvReset.setOnClickListener {
            QuoteFieldManager.reset()
            // The list is submitted again after reset so the rows show the manager's restored
            // order.
            watchlistAdapter.submitList(QuoteFieldManager.getFieldList())
        }
    }

    fun close() {
        dismiss()
    }

    inner class ItemTouchHelperCallback : ItemTouchHelper.Callback(){
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ) : Int{
            // 仅支持上下拖动，不支持侧滑
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        /**
         * This does not call super, so restoring the dragged view is left entirely to the default
         * ItemTouchUIUtil.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(viewHolder.itemView)
        }

        /**
         * The swipe flags are 0, so this is never triggered.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // This runs each time the dragged row crosses another one. Returning true tells
            // ItemTouchHelper that the move was applied.
            watchlistAdapter.moveItem(viewHolder.bindingAdapterPosition,target.bindingAdapterPosition)
            return true
        }

        /**
         * With this false, drags begin only from the iv_sort long-click listener.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // Drawing goes straight to the default ItemTouchUIUtil, matching clearView above.
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive)
        }
    }
}

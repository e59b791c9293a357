/*
 * Screen for editing one group's symbols. EditListPresenter loads the symbols into EditListAdapter
 * and sends removals and the new order. It reports back through showList, onRemoved and onSorted.
 * Ticks, drags and the move-to-top button change only local rows, and orderChanged records any
 * reorder. Done sends the order through sort, and the screen closes once onSorted arrives.
 */
package ct4.module.market.watchlist.edit

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ClickActionListener
import app.ui.click.ClickDispatcher
import com.evretra.bls.market.news.analysis.ActionClickListener
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.market.StockDataBean
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.R
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.databinding.ActivityEditListBinding
import app.parcel.ParcelableExtras
import app.state.LoadingState
import app.state.NetworkErrorState
import app.state.TipsState

/**
 * Edits one watchlist group: tick symbols to remove them or move them to another group, drag them
 * into a new order (saved when leaving with Done).
 */
@Route(key = "EDIT_LIST_ACTIVITY", type = 0)
class EditListActivity : CT4BaseMVPActivity<ActivityEditListBinding>(), EditListPresenter.EditListView {

    /**
     * The presenter is built on first use from this activity's viewModelStore and default factory.
     */
    val presenter: EditListPresenter by PresenterLazy(
        EditListPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * adapter and listAdapter return the same instance.
     */
    val listAdapter = EditListAdapter()

    val adapter: EditListAdapter
        get() = listAdapter

    /**
     * The group edited (from the "common_data_key" extra).
     */
    var group: WatchlistGroup? = null

    /**
     * Returns the same value as group.
     */
    val currentGroup: WatchlistGroup?
        get() = group

    /**
     * Set once the order was changed by dragging.
     */
    private var orderChanged = false

    override fun createBinding(): ActivityEditListBinding = ActivityEditListBinding.inflate(layoutInflater)

    override fun initViews() {
        // The group can be null here. Done then just closes, and RemoveCallback falls back to 0L,
        // the same id it uses for removeAll.
        group = ParcelableExtras.readParcelableExtra(intent, "common_data_key", WatchlistGroup::class.java)
        binding.stateLayout.states[1] = TipsState()
        binding.stateLayout.states[2] = LoadingState()
        // State 1 is the one showList shows for an empty list. Retrying from the network-error
        // state runs the same load as initData.
        binding.stateLayout.states[6] = NetworkErrorState(EditListLoadAction(this))
        binding.rvList.adapter = listAdapter
        listAdapter.onSelectChanged = { updateBottom() }
        // Move-to-top in the adapter marks the order changed too, so Done saves it.
        listAdapter.onOrderChanged = { orderChanged = true }
        // The helper uses DragCallback, which allows vertical drags only.
        ItemTouchHelper(DragCallback()).attachToRecyclerView(binding.rvList)
        binding.llSelectAll.setOnClickListener(ActionClickListener(this, 12))
        binding.tvDelete.setOnClickListener(ClickDispatcher(this, 14))
        binding.tvMove.setOnClickListener(ClickActionListener(this, 15))
        binding.tvFinish.setOnClickListener {
            val group = group
            // The order is sent only after a change and with a known group. On success onSorted
            // closes the screen; on failure a toast shows and the screen stays open.
            if (orderChanged && group != null) presenter.sort(group.groupId, listAdapter.items) else finish()
        }
        // The fixed groups cannot take moved symbols, so moving is offered from the user's own.
        binding.tvMove.visibility = if (group?.groupId == 0L || group?.groupId == 1L) View.GONE else View.VISIBLE
        // Runs once before any rows load, so delete and move start disabled.
        updateBottom()
    }

    override fun initData() {
        EditListLoadAction(this).invoke()
    }

    private fun updateBottom() {
        // For example, 3 ticked of 3 rows marks select-all; 0 of 0 does not, because count must be
        // above 0.
        val count = listAdapter.selectedCount()
        binding.tvDelete.isEnabled = count > 0
        binding.tvMove.isEnabled = count > 0
        binding.ivSelect.isSelected = count > 0 && count == listAdapter.itemCount
    }

    override fun showList(list: List<StockDataBean>) {
        // A fresh list starts with no ticks, so ticks from an earlier load don't carry over.
        list.forEach { it.isSelect = false }
        listAdapter.submitList(list)
        binding.stateLayout.showState(if (list.isEmpty()) 1 else 0)
        updateBottom()
    }

    override fun onRemoved(list: List<StockDataBean>) {
        val ids = list.map { it.symbolId }.toSet()
        // Matching is by symbolId, so every row of a removed symbol goes.
        listAdapter.submitList(listAdapter.items.filterNot { ids.contains(it.symbolId) })
        if (listAdapter.items.isEmpty()) binding.stateLayout.showState(StateLayout.EMPTY)
        showToast(R.string.market_cancel_watch_success)
        updateBottom()
    }

    override fun onSorted() {
        // Clearing the flag before finish keeps a second Done from resending the order.
        orderChanged = false
        finish()
    }

    override fun logMessage(message: String?) {
        // The error state replaces the list only when there is no list; otherwise the rows stay
        // and only the toast shows.
        if (listAdapter.items.isEmpty()) binding.stateLayout.showState(StateLayout.NETWORK_ERROR)
        showToast(message)
    }

    /**
     * Reloads the group after symbols were moved to another one.
     */
    class GroupSelectCallback(private val activity: EditListActivity) : () -> Unit {
        override fun invoke() {
            EditListLoadAction(activity).invoke()
        }
    }

    /**
     * Removes the chosen symbols from every group (the confirm of the "all" group).
     */
    class ConfirmDeleteListener(
        private val view: View?,
        private val activity: EditListActivity,
        private val list: List<StockDataBean>,
    ) : () -> Unit {
        /**
         * Always removes with group 0L, whatever group is being edited.
         */
        override fun invoke() {
            activity.presenter.remove(0L, list)
        }
    }

    /**
     * Removes the chosen symbols from this group, or from every group when removeAll.
     */
    class RemoveCallback(
        private val activity: EditListActivity,
        private val list: List<StockDataBean>,
    ) : (Boolean) -> Unit {
        override fun invoke(removeAll: Boolean) {
            // Reads as if (removeAll) 0L else (groupId ?: 0L).
            val groupId = if (removeAll) 0L else activity.group?.groupId ?: 0L
            activity.presenter.remove(groupId, list)
        }
    }

    private inner class DragCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The rows swap in the adapter at once; the server learns the order only on Done.
            listAdapter.move(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            orderChanged = true
            return true
        }

        /**
         * Swiping is off (swipe flags 0), so this never runs.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }

    companion object {
        /**
         * Hands out the activity's binding to code outside the class.
         */
        fun bindingOf(activity: EditListActivity): ActivityEditListBinding = activity.binding
    }
}

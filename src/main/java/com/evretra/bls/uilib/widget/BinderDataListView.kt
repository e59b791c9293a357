/*
 * A FrameLayout that inflates a refresh layout, a RecyclerView and a StatusView, and sets a nested
 * adapter on the list. The adapter takes each row's view type from its item's class hash code,
 * then uses the binder registered under that type to create and fill the row. Owners register
 * binders first, then supply rows with setList or addList. showEmpty and showError end any refresh
 * or load-more and bring up the StatusView, and setList hides it again.
 */
package com.evretra.bls.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evretra.bls.uilib.databinding.UilibViewBinderDataListBinding
import ct4.lib.ui.adapter.BaseBindingAdapter
import ct4.lib.ui.adapter.BindingQuickAdapter

/**
 * Pull-to-refresh list whose rows are drawn by binders registered per item class, with a
 * StatusView for loading, empty and no-network.
 */
class BinderDataListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Rows of any item class with a binder registered under the class's hash code. */
    class BinderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val binders = HashMap<Int, BaseBindingAdapter>()
        val items = ArrayList<Any>()

        /** Registers binder for items whose class hash code is viewType; the binding class names the row. */
        fun addItemBinder(viewType: Int, bindingClass: Class<out ViewBinding>, binder: BaseBindingAdapter, replace: Boolean) {
            // When replace is false, a binder already registered for this type is kept.
            if (replace || !binders.containsKey(viewType)) binders[viewType] = binder
        }

        /**
         * Binders must be registered under the same value, the item class's hashCode(), or no
         * binder will match.
         */
        override fun getItemViewType(position: Int): Int = items[position].javaClass.hashCode()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // An item whose class has no binder fails here, when its row is first created.
            val binder = binders[viewType] ?: throw IllegalStateException("no binder for view type $viewType")
            return BindingQuickAdapter.BindingViewHolder(binder.onCreateBinding(parent.context, parent, LayoutInflater.from(parent.context)))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A missing binder here leaves the row unfilled instead of throwing.
            binders[getItemViewType(position)]?.convert(position, holder, items[position])
        }
    }

    /**
     * Passing true attaches the inflated layout straight to this view.
     */
    val binding = UilibViewBinderDataListBinding.inflate(LayoutInflater.from(context), this, true)

    val statusView: StatusView get() = binding.statusView

    /** Also reachable as getAdapter(); the property getter takes another JVM name so the two do not clash. */
    @get:JvmName("binderAdapter")
    val adapter = BinderAdapter()

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    fun getAdapter(): BinderAdapter = adapter

    fun setCanLoadMore(canLoadMore: Boolean) {
        binding.refreshLayout.setEnableLoadMore(canLoadMore)
    }

    fun setOnRetryListener(listener: () -> Unit) {
        statusView.onRetryClickListener = listener
    }

    private fun showList() {
        statusView.visibility = View.GONE
        binding.refreshLayout.visibility = View.VISIBLE
    }

    /**
     * Replaces every row; a null list just clears them. The no-more-data flag is reset so paging
     * can start again, and the StatusView is hidden.
     */
    fun setList(list: List<Any>?) {
        adapter.items.clear()
        list?.let { adapter.items.addAll(it) }
        adapter.notifyDataSetChanged()
        binding.refreshLayout.setNoMoreData(false)
        showList()
    }

    fun addList(list: List<Any>) {
        // start is the old size. With 20 rows and 10 new ones, rows 20 to 29 are reported as
        // inserted.
        val start = adapter.items.size
        adapter.items.addAll(list)
        adapter.notifyItemRangeInserted(start, list.size)
    }

    fun clearList() {
        adapter.items.clear()
        adapter.notifyDataSetChanged()
    }

    fun finishLoad() {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    fun resetLoadMore() {
        binding.refreshLayout.resetNoMoreData()
    }

    fun showNoMoreData() {
        binding.refreshLayout.finishLoadMoreWithNoMoreData()
    }

    fun showEmpty() {
        finishLoad()
        statusView.visibility = View.VISIBLE
        statusView.showEmptyState()
    }

    fun showError() {
        finishLoad()
        // If rows are already shown, an error only ends the loading and keeps the list visible.
        if (adapter.items.isEmpty()) {
            statusView.visibility = View.VISIBLE
            statusView.showNoNetworkState()
        }
    }
}

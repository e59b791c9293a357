package com.evretra.bls.uilib.widget.listdataview

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [inner]'s rows followed by footer views; each footer's key in [footerViews] is its view
 * type, so keys come from [nextFooterKey] and never meet the inner adapter's types.
 */
@Suppress("UNCHECKED_CAST")
class WrapRecyclerAdapter(val inner: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val footerViews = SparseArray<View?>()

    init {
        inner.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    override fun getItemCount() = inner.itemCount + footerViews.size()

    override fun getItemViewType(position: Int) =
        if (position < inner.itemCount) inner.getItemViewType(position) else footerViews.keyAt(position - inner.itemCount)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val footer = footerViews.get(viewType) ?: return inner.onCreateViewHolder(parent, viewType)
        return object : RecyclerView.ViewHolder(footer) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < inner.itemCount) (inner as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position)
    }

    companion object {
        @JvmField
        var nextFooterKey = 100000
    }
}

/** The list's adapter when footers wrap it, else null. */
val RecyclerView.wrapAdapter: WrapRecyclerAdapter?
    get() = adapter as? WrapRecyclerAdapter

/** Wraps the list's adapter once, then adds [footer] below its rows. */
fun RecyclerView.addFooterView(footer: View?) {
    val wrap = wrapAdapter ?: WrapRecyclerAdapter(adapter ?: return).also { adapter = it }
    wrap.footerViews.put(WrapRecyclerAdapter.nextFooterKey++, footer)
    wrap.notifyDataSetChanged()
}

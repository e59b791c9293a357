/*
 * A horizontal RecyclerView that shows tab titles as plain TextViews. Callers hand in the tabs
 * with setData, and SubTabAdapter keeps its own copy of them. Each bind colours a tab by its
 * selected flag and gives it a DispatchClickListener. The colours and the listener live on the
 * adapter, and every setter triggers a full rebind. Nothing here makes sure that exactly one tab
 * is marked selected; that is up to the caller's data.
 */
package com.evretra.bls.uilib.widget.tab

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.detail.comment.adapter.DispatchClickListener
import com.evretra.bls.news.entity.AINewsNavListBean
import com.evretra.bls.uilib.R
import com.evretra.commonlib.utils.ScreenUtil

/**
 * A horizontal row of text tabs of which exactly one is selected.
 */
class SingleTabSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /** One tab: its [title], whether it is [selected] and the nav entry it stands for. */
    class TabItem(
        @JvmField val title: String,
        @JvmField var selected: Boolean,
        @JvmField val data: AINewsNavListBean
    )

    /** Leaves a gap between neighbouring tabs. */
    class SimpleItemDecoration(private val space: Int = ScreenUtil.dp2px(8f)) : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            // Only tabs after the first get a left gap, so the row starts flush. A view that is
            // being removed reports position -1 and gets no gap.
            if (parent.getChildAdapterPosition(view) > 0) outRect.left = space
        }
    }

    /**
     * The TextView itself is the item view, with no wrapper layout.
     */
    class TabHolder(val textView: TextView) : ViewHolder(textView)

    /**
     * onTabSelected is stored here. This adapter never calls it directly.
     */
    class SubTabAdapter(var onTabSelected: (TabItem) -> Any?) : Adapter<TabHolder>() {
        val items = ArrayList<TabItem>()
        /**
         * Both colours stay 0 until the view's init sets them from resources.
         */
        var normalColor: Int = 0
        var selectedColor: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
            val tv = TextView(parent.context).apply {
                // Width wraps the title and height fills the row, so the text centres vertically
                // within the row's height.
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                gravity = Gravity.CENTER
                textSize = 13f
                // There is a 12dp gap on each side of the title; the item decoration adds its
                // space on top of this.
                val h = ScreenUtil.dp2px(12f)
                setPadding(h, 0, h, 0)
            }
            return TabHolder(tv)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: TabHolder, position: Int) {
            val item = items[position]
            holder.textView.text = item.title
            // The selected view state lets state-list backgrounds or colours follow the tab as
            // well.
            holder.textView.isSelected = item.selected
            holder.textView.setTextColor(if (item.selected) selectedColor else normalColor)
            // A new listener is attached on every bind, so a recycled view always carries the item
            // it currently shows.
            holder.textView.setOnClickListener(DispatchClickListener(2, item, this))
        }
    }

    /**
     * The listener starts as a no-op until setOnSelectedListener replaces it.
     */
    private val tabAdapter = SubTabAdapter { }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        tabAdapter.normalColor = context.getColor(R.color.font_c2)
        tabAdapter.selectedColor = context.getColor(R.color.font_c1)
        // The colours are set before the adapter is attached, so the first bind already uses real
        // colours.
        adapter = tabAdapter
    }

    fun setData(list: List<TabItem>) {
        // The list is copied, so later changes to the caller's list only show after another
        // setData.
        tabAdapter.items.clear()
        tabAdapter.items.addAll(list)
        tabAdapter.notifyDataSetChanged()
    }

    fun setNormalColor(color: Int) {
        tabAdapter.normalColor = color
        // Only a full rebind repaints the tabs that are already bound.
        tabAdapter.notifyDataSetChanged()
    }

    fun setSelectedColor(color: Int) {
        tabAdapter.selectedColor = color
        tabAdapter.notifyDataSetChanged()
    }

    fun setOnSelectedListener(listener: (TabItem) -> Any?) {
        tabAdapter.onTabSelected = listener
    }
}

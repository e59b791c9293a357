/*
 * Keeps its own list of menu beans and shows them as a five-column grid of text cells, each with
 * the icon above the title. setMenus replaces the list and redraws every cell. A tap on a cell
 * hands its position and bean to a CallbackRouter, and onMenuSelected passes a bean on to
 * onMenuSelectedListener.
 */
package com.evretra.bls.uilib.shortcut

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.CallbackRouter

/**
 * The grid of quick-entry menus, five to a row. A tap on an entry goes to
 * [onMenuSelectedListener] and then, except for the "more" entry (-1), to [onMenuClickListener].
 */
class ShortcutMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onMenuClickListener: (() -> Unit)? = null
    var onMenuSelectedListener: ((ShortcutMenuBean) -> Unit)? = null

    /**
     * The adapter reads only this list, so change it through setMenus, which tells the adapter to
     * redraw.
     */
    private val menus = ArrayList<ShortcutMenuBean>()
    /**
     * Gets every tap on a cell, with the cell's adapter position and its bean.
     */
    private val click = CallbackRouter(this, 0)

    private val recyclerView = RecyclerView(context).apply {
        // Five cells to a row, e.g. seven menus make one row of five and a second row of two.
        layoutManager = GridLayoutManager(context, 5)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val tv = TextView(parent.context).apply {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    // Full width of its grid cell, so each entry takes a fifth of the grid's
                    // width.
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                return object : RecyclerView.ViewHolder(tv) {}
            }

            override fun getItemCount(): Int = menus.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val bean = menus[position]
                val tv = holder.itemView as TextView
                tv.text = bean.title
                // The icon sits in the top slot, above the title; an icon of 0 draws no image.
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, bean.icon, 0, 0)
                // The position is read at tap time, so it follows moves made after binding; the
                // bean is the one bound here.
                tv.setOnClickListener { click.onItemClick(holder.bindingAdapterPosition, bean) }
            }
        }
    }

    init {
        orientation = VERTICAL
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMenus(list: List<ShortcutMenuBean>) {
        menus.clear()
        menus.addAll(list)
        // The list is copied into menus, so later changes to the caller's list show only after the
        // next setMenus.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun onMenuSelected(bean: ShortcutMenuBean) {
        onMenuSelectedListener?.invoke(bean)
    }
}

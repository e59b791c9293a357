/*
 * Holds its titles in items, which starts with titleItem, so the list shows one row. addTitle
 * appends a row and hide removes them all, each with the matching fine-grained notification.
 */
package com.evretra.bls.uilib.widget.expression.view.emoji

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.R
import com.evretra.commonlib.utils.ScreenUtil

/**
 * The section title above a block of expressions (for example "Recently used"); one row while
 * shown, none once hidden.
 */
class TitleAdapter(val titleItem: String) : RecyclerView.Adapter<TitleAdapter.TitleHolder>() {

    val items = arrayListOf(titleItem)

    class TitleHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun addTitle(title: String) {
        items.add(title)
        // The new row's position is the last index: with one title, adding a second notifies an
        // insert at 1.
        notifyItemInserted(items.size - 1)
    }

    fun hide() {
        // Taken before clearing, since afterwards the size is 0 and the removal would report no
        // rows.
        val count = items.size
        items.clear()
        notifyItemRangeRemoved(0, count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleHolder {
        val tv = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val p = ScreenUtil.dp2px(12f)
            setPadding(p, p, p, ScreenUtil.dp2px(6f))
            textSize = 13f
            setTextColor(context.getColor(R.color.font_c2))
        }
        return TitleHolder(tv)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TitleHolder, position: Int) {
        holder.textView.text = items[position]
    }
}

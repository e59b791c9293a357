package com.galvenia.common.ui.areaselector.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listener2.SwitchClickListener

/** The rows of the area selector, one per area name; each row takes a click listener of its own. */
class AreaAdapter(private val areas: List<String>) : RecyclerView.Adapter<AreaHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaHolder {
        val view = TextView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return AreaHolder(view)
    }

    override fun getItemCount(): Int = areas.size

    override fun onBindViewHolder(holder: AreaHolder, position: Int) {
        holder.nameView.text = areas[position]
        holder.nameView.setOnClickListener(SwitchClickListener(this, holder))
    }
}

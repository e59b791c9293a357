/*
 * Builds the expression keyboard from one shared list: the page adapter and the group strip both
 * read groups directly, so setGroups refills that list in place and notifies both. Each page is a
 * bare RecyclerView that gets a grid layout and a fresh BlExpressionAdapter whenever it is bound.
 */
package com.evretra.bls.uilib.widget.expression.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.databinding.UilibViewExpressionPanelBinding
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionGroupBean
import expression.ExpressionActionListener

/**
 * The expression keyboard: one page per group, each a grid of its expressions, over a strip of
 * the groups that turns the pages.
 */
class BlExpressionPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Passing the panel as the parent attaches the inflated views to it, so the panel's own
     * children are the binding's views.
     */
    val binding = UilibViewExpressionPanelBinding.inflate(LayoutInflater.from(context), this)
    val groups = mutableListOf<BlExpressionGroupBean>()
    /**
     * Read when a page is bound, so a listener set later reaches only the pages bound after it.
     */
    var listener: ExpressionActionListener? = null

    init {
        orientation = VERTICAL
        binding.rvGroups.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvGroups.adapter = BlExpressionGroupAdapter(this)
        binding.pager.adapter = PageAdapter()
    }

    fun setGroups(list: List<BlExpressionGroupBean>) {
        groups.clear()
        groups.addAll(list)
        binding.pager.adapter?.notifyDataSetChanged()
        binding.rvGroups.adapter?.notifyDataSetChanged()
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val rv = RecyclerView(parent.context)
            rv.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(rv) {}
        }

        override fun getItemCount(): Int = groups.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val group = groups[position]
            val rv = holder.itemView as RecyclerView
            // Eight columns for small groups and four for the rest; with BlExpressionAdapter's
            // 36dp and 64dp cells, this gives a dense emoji grid and larger sticker tiles.
            rv.layoutManager = GridLayoutManager(rv.context, if (group.isSmall) 8 else 4)
            rv.adapter = BlExpressionAdapter(group, listener)
        }
    }
}

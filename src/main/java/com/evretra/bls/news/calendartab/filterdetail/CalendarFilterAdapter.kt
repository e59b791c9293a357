/*
 * Lists one row per filter group plus a final reset row. Both row kinds share one layout. Group
 * taps go to itemCheckListener and the reset tap goes to resetListener.
 */
package com.evretra.bls.news.calendartab.filterdetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsItemFilterGroupBinding
import com.evretra.bls.news.telsaro.entity.FilterInfo

/**
 * The filter groups of the editor: each row names a group and its selected options; the last row
 * resets every group.
 */
class CalendarFilterAdapter(val items: ArrayList<FilterInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Left null, taps on group rows do nothing.
     */
    var itemCheckListener: FilterItemCheckListener? = null
    var resetListener: FilterResetListener? = null

    class GroupHolder(val binding: NewsItemFilterGroupBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * One extra row for reset, so an empty list still shows it.
     */
    override fun getItemCount(): Int = items.size + 1

    /**
     * The reset row is always at index items.size, right after the last group.
     */
    override fun getItemViewType(position: Int): Int = if (position == items.size) TYPE_RESET else TYPE_GROUP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = NewsItemFilterGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GroupHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as GroupHolder).binding
        // The reset row reuses the group layout with the value text hidden.
        if (position == items.size) {
            binding.tvGroupName.setText(R.string.bnews_calendar_filter_reset)
            binding.tvGroupValue.visibility = View.GONE
            binding.root.setOnClickListener { resetListener?.onReset() }
            return
        }
        val group = items[position]
        binding.tvGroupName.text = group.name
        // Must be set visible again because a recycled holder may have been the reset row.
        binding.tvGroupValue.visibility = View.VISIBLE
        // Only selected options are joined, with null names as empty. A group with nothing
        // selected shows empty text.
        binding.tvGroupValue.text = group.subCats.orEmpty().filter { it.isSelect }.joinToString(", ") { it.name ?: "" }
        binding.root.setOnClickListener {
            // The position is read at tap time, not captured at bind. A holder that moved or was
            // removed (NO_POSITION, -1) then fails the range check.
            val index = holder.bindingAdapterPosition
            if (index in items.indices) itemCheckListener?.onItemCheck(index, items[index])
        }
    }

    companion object {
        private const val TYPE_GROUP = 0
        private const val TYPE_RESET = 1
    }
}

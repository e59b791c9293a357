/*
 * Feeds the month grid of CalendarDateComponent: it keeps its own copy of the day list and asks
 * the component, at each bind, whether a day can be picked and whether it is the picked one. A tap
 * on an enabled day calls select, which refreshes every cell.
 */
package com.evretra.bls.uilib.widget.dialog.calendarcomponent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.databinding.UilibItemCalendarComponentDayBinding
import java.util.Calendar

/**
 * Day cells of one month; a null entry is a blank cell before the first day.
 */
class ItemAdapter(private val component: CalendarDateComponent) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    val days = ArrayList<Calendar?>()

    /**
     * Copies the entries, so later changes to the caller's list do not reach the grid.
     */
    fun setDays(list: List<Calendar?>) {
        days.clear()
        days.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = UilibItemCalendarComponentDayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int = days.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val day = days[position]
        val tv = holder.binding.tvDay
        if (day == null) {
            tv.text = ""
            tv.isSelected = false
            tv.isEnabled = false
            // Blank cells clear the click listener because recycled holders may still carry one
            // from a real day.
            holder.itemView.setOnClickListener(null)
            return
        }
        tv.text = day.get(Calendar.DAY_OF_MONTH).toString()
        tv.isEnabled = component.isSelectable(day)
        tv.isSelected = component.isSelected(day)
        tv.setTextColor(
            tv.context.getColor(
                when {
                    // Selected is tested first, so a picked day shows the selected colour even
                    // when it is not selectable.
                    tv.isSelected -> R.color.uilib_calendar_day_selected_text
                    tv.isEnabled -> R.color.uilib_calendar_day_text
                    else -> R.color.uilib_calendar_day_disabled_text
                }
            )
        )
        holder.itemView.setOnClickListener { if (tv.isEnabled) component.select(day) }
    }

    class ItemViewHolder(val binding: UilibItemCalendarComponentDayBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Renders one month as a grid of date cells and tracks the selected date. fillMonth builds the
 * item list: one Calendar per day, with null placeholders before and after. Every bind path goes
 * through bindDate, which colours a cell from its grid column and from whether it matches
 * selectedDate. A tap on a real date replaces selectedDate, redraws every cell and then passes the
 * date to selectListener.
 */
package ct4.lib.ui.widget.calendar

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import calendarutil.dayOfWeek
import calendarutil.isSameDay
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.databinding.ItemCalendarDateBinding
import java.util.Calendar

class CalendarAdapter(
    var selectedDate: Calendar,
    val selectListener: (Calendar) -> Unit
) : BindingQuickAdapter<Calendar?, ItemCalendarDateBinding>() {

    private fun bindDate(
        holder: BindingViewHolder<ItemCalendarDateBinding>,
        @SuppressLint("RecyclerView") position: Int,
        date: Calendar?
    ) {
        holder.binding.tvDate.text = if (date == null) "" else date[Calendar.DAY_OF_MONTH].toString()
        // Positions that are multiples of 7, or one before a multiple of 7, are the first and last
        // columns of a 7-wide grid; for example, 0, 6, 7 and 13 get font_c3.
        if (position % 7 == 0 || (position + 1) % 7 == 0) {
            holder.binding.tvDate.setTextResColor(R.color.font_c3)
        } else {
            holder.binding.tvDate.setTextResColor(R.color.font_c1)
        }
        val sameDay = isSameDay(selectedDate, date)
        // Runs after the column colour, so the selected cell's white text overrides it.
        if (sameDay) {
            holder.binding.tvDate.setTextResColor(R.color.bm_white)
            holder.binding.tvDate.isSelected = true
        } else {
            holder.binding.tvDate.isSelected = false
        }
        holder.itemView.setOnClickListener {
            // Padding cells hold null, so tapping them changes nothing.
            if (date != null) {
                selectedDate = date
                notifyDataSetChanged()
                selectListener.invoke(date)
            }
        }
    }

    /**
     * Fills the grid with the days of the given month, padded with empty cells
     * so that the first and last weeks are complete.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun fillMonth(calendar: Calendar) {
        val days: MutableList<Calendar?> = ArrayList()
        // Works on a copy, so the caller's Calendar keeps its day of month.
        val monthCalendar = Calendar.getInstance()
        monthCalendar.time = calendar.time
        val daysInMonth = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        monthCalendar[Calendar.DAY_OF_MONTH] = 1
        // If dayOfWeek gives 4 for the 1st, three null cells come before it.
        val firstDayOfMonth = dayOfWeek(monthCalendar) - 1
        for (i in 0 until firstDayOfMonth) {
            days.add(null)
        }
        for (i in 1..daysInMonth) {
            val day = Calendar.getInstance()
            day.time = monthCalendar.time
            day[Calendar.DAY_OF_MONTH] = i
            days.add(day)
        }
        // monthCalendar still sits on the 1st here, so it is moved to the last day before its
        // weekday is read; a value of 7 adds no trailing nulls, and 5 adds two.
        monthCalendar[Calendar.DAY_OF_MONTH] = daysInMonth
        val lastDayOfMonth = dayOfWeek(monthCalendar)
        for (i in lastDayOfMonth until 7) {
            days.add(null)
        }
        items = days
        notifyDataSetChanged()
    }

    override fun onCreateBinding(parent: ViewGroup): ItemCalendarDateBinding {
        return ItemCalendarDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemCalendarDateBinding>,
        position: Int,
        item: Calendar?
    ) {
        bindDate(holder, position, item)
    }

    override fun onBindData(
        holder: BindingViewHolder<ItemCalendarDateBinding>,
        position: Int,
        item: Calendar?
    ) {
        bindDate(holder, position, item)
    }
}

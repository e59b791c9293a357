package com.evretra.bls.news.mergeCalendarList.dialog.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.databinding.NewsItemDateGridBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A horizontal strip of release dates (milliseconds); the selected one is highlighted and a tap
 * reports the date to [listener].
 */
class DateSelectGridAdapter : RecyclerView.Adapter<DateSelectGridAdapter.DateHolder>() {

    fun interface OnDateSelectListener {
        fun onDateSelected(date: Long)
    }

    var listener: OnDateSelectListener? = null
    var selectedDate: Long = 0
    /** How many dates the strip shows at once. */
    var visibleCount: Int = 7
    var dates: ArrayList<Long> = arrayListOf()

    /** The same list under the name the event detail screen uses. */
    var dateList: ArrayList<Long>
        get() = dates
        set(value) {
            dates = value
        }

    class DateHolder(val binding: NewsItemDateGridBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateHolder =
        DateHolder(NewsItemDateGridBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = dates.size

    override fun onBindViewHolder(holder: DateHolder, position: Int) {
        val date = dates[position]
        holder.binding.tvDate.text = format(date)
        holder.binding.tvDate.isSelected = date == selectedDate
        holder.binding.root.setOnClickListener(DateItemClickListener(this, position))
    }

    companion object {
        fun format(date: Long): String =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(date))
    }
}

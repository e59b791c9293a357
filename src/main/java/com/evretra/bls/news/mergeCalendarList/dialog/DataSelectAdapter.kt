package com.evretra.bls.news.mergeCalendarList.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.databinding.NewsItemDateSelectBinding
import com.evretra.bls.news.homenewslist.view.NewsActionClickListener
import com.evretra.bls.news.mergeCalendarList.dialog.widget.DateSelectGridAdapter
import news.calendar.dialog.CalendarDateDialog

/**
 * The date list of [CalendarDateDialog]: one row per release date (milliseconds), the chosen one
 * checked. A tap goes through NewsActionClickListener action 2, which reports it and closes the
 * dialog.
 */
class DataSelectAdapter : RecyclerView.Adapter<DataSelectAdapter.DateHolder>() {

    var dateDialog: CalendarDateDialog? = null
    var selectedTime: Long = 0
    var dataList: ArrayList<Any> = arrayListOf()

    /** The dates as numbers; entries that are not numbers count as 0. */
    val items: List<Long>
        get() = dataList.map { (it as? Number)?.toLong() ?: 0L }

    class DateHolder(val binding: NewsItemDateSelectBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateHolder =
        DateHolder(NewsItemDateSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: DateHolder, position: Int) {
        val time = items[position]
        holder.binding.tvDate.text = DateSelectGridAdapter.format(time)
        val checked = time == selectedTime
        holder.binding.tvDate.isSelected = checked
        holder.binding.ivChecked.visibility = if (checked) android.view.View.VISIBLE else android.view.View.INVISIBLE
        holder.binding.root.setOnClickListener(NewsActionClickListener(position, 2, this))
    }
}

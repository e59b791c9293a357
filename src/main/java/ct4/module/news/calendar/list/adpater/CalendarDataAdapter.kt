package ct4.module.news.calendar.list.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.common.entity.news.CalendarBean
import ct4.module.news.calendar.CalendarItemViewHolder
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.databinding.NewsItemCalendarDataBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Data items of one calendar day: release time, title, importance, values and impact. A tap
 * expands a row to show the value before correction; the bell sets a reminder for a coming
 * release.
 */
class CalendarDataAdapter : BaseQuickAdapter<CalendarBean, CalendarDataAdapter.ViewHolder>() {

    /** Called with the item whose bell was tapped. */
    var onSubscribe: ((CalendarBean) -> Unit)? = null

    /** Called with the item of a tapped row (through the comment ActionClickListener and DispatchClickListener). */
    var onItemClick: ((CalendarBean) -> Unit)? = null

    private val expanded = HashSet<String>()

    /** Expands the row at position, or collapses it when it is expanded. */
    fun setCollapse(position: Int) {
        val item = getItem(position) ?: return
        if (!expanded.add(item.calendarId)) expanded.remove(item.calendarId)
        notifyItemChanged(position)
    }

    override fun getItemId(position: Int): Long = items[position].calendarId.hashCode().toLong()

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(NewsItemCalendarDataBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: CalendarBean?) {
        item ?: return
        holder.binding.tvTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.releasedDate)
        holder.content.bindData(item.title, item)
        holder.binding.tvValue.visibility =
            if (expanded.contains(item.calendarId) && !item.revised.isNullOrBlank()) View.VISIBLE else View.GONE
        bindRemind(holder, item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: CalendarBean?, payloads: List<Any>) {
        if (payloads.contains("payloads_calendar_remind")) {
            item?.let { bindRemind(holder, it) }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    /**
     * The bell shows only for a release still to come; it is selected while a reminder is set.
     */
    private fun bindRemind(holder: ViewHolder, item: CalendarBean) {
        val upcoming = item.releasedDate > System.currentTimeMillis()
        holder.binding.ivRemind.visibility = if (upcoming) View.VISIBLE else View.INVISIBLE
        holder.binding.ivRemind.isSelected = CalendarHelper.getAlarm(CalendarHelper.buildKey(1, item.calendarId)) != null
        holder.binding.ivRemind.setOnClickListener { if (upcoming) onSubscribe?.invoke(item) }
    }

    class ViewHolder(val binding: NewsItemCalendarDataBinding) : RecyclerView.ViewHolder(binding.root) {
        val content = CalendarItemViewHolder(
            binding.tvTitle, binding.ivCountry, binding.ratingBar,
            binding.valueView, binding.influenceView, binding.tvValue
        )
    }
}

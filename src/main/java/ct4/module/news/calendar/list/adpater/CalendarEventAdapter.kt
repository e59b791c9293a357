/*
 * Binds calendar events into RecyclerView rows through view binding, with a partial-update path
 * for the reminder bell. A full bind fills time, country, flag, text and star rating, then calls
 * bindRemind. A bind whose payloads hold "payloads_calendar_remind" calls bindRemind alone, so a
 * reminder change does not reload the flag image. Bell taps reach onSubscribe only while the event
 * is still to come.
 */
package ct4.module.news.calendar.list.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.module.news.common.bean.calendar.CalendarEventBean
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.databinding.NewsItemCalendarEventBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Events of one calendar day: time, country, importance and text, with a reminder bell for an
 * event still to come.
 */
class CalendarEventAdapter : BaseQuickAdapter<CalendarEventBean, CalendarEventAdapter.ViewHolder>() {

    /** Called with the event whose bell was tapped. */
    var onSubscribe: ((CalendarEventBean) -> Unit)? = null

    /** Called with the item of a tapped row (through the comment ActionClickListener and DispatchClickListener). */
    var onItemClick: ((CalendarEventBean) -> Unit)? = null

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(NewsItemCalendarEventBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: CalendarEventBean?) {
        item ?: return
        holder.binding.apply {
            // An undetermined time shows as a dash.
            tvTime.text = if (item.isDetermine || item.releasedDate == 0L) "- -"
            else SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.releasedDate)
            tvCountry.text = item.country
            // Glide ties the load to the flag view, so a recycled row's earlier request is
            // replaced by this one.
            Glide.with(ivCountry).load(item.countryImg).into(ivCountry)
            tvEvent.text = item.eventContent
            // The selected state is how an important event is marked for the view's styling.
            tvEvent.isSelected = item.isImportant
            // Example: a star value of 1 or 2 uses the yellow icon, 3 or more the red one.
            ratingBar.setStar(item.star, if (item.star <= 2) ct4.lib.ui.R.mipmap.common_ic_rb_yellow else ct4.lib.ui.R.mipmap.common_ic_rb_red)
        }
        bindRemind(holder, item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: CalendarEventBean?, payloads: List<Any>) {
        // CalendarHelper.create sends this payload after a reminder is saved; when it is present,
        // only the bell is rebound, even if other payloads come with it.
        if (payloads.contains("payloads_calendar_remind")) {
            item?.let { bindRemind(holder, it) }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    /**
     * The key uses type 2, so an event and a data item with the same calendarId keep separate
     * reminders.
     */
    private fun bindRemind(holder: ViewHolder, item: CalendarEventBean) {
        // upcoming is computed once per bind and captured by the click listener below, so the
        // bell's visibility and its click agree until the next bind.
        val upcoming = item.releasedDate > System.currentTimeMillis()
        // INVISIBLE rather than GONE keeps the bell's space in the layout.
        holder.binding.ivRemind.visibility = if (upcoming) View.VISIBLE else View.INVISIBLE
        // Selected while CalendarHelper.reminders holds an entry under this event's key.
        holder.binding.ivRemind.isSelected = CalendarHelper.getAlarm(CalendarHelper.buildKey(2, item.calendarId)) != null
        holder.binding.ivRemind.setOnClickListener { if (upcoming) onSubscribe?.invoke(item) }
    }

    class ViewHolder(val binding: NewsItemCalendarEventBinding) : RecyclerView.ViewHolder(binding.root)
}

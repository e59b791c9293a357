/*
 * Binds each market holiday of a calendar day into a row: country name and flag, exchange, holiday
 * name and closure note. Rows come from view binding and are filled straight from the bean, with
 * no click handling and no partial-update path.
 */
package ct4.module.news.calendar.list.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.module.news.common.bean.calendar.CalendarHolidayBean
import ct4.module.news.databinding.NewsItemCalendarHolidayBinding

/**
 * Market holidays of one calendar day.
 */
class CalendarHolidayAdapter : BaseQuickAdapter<CalendarHolidayBean, CalendarHolidayAdapter.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(NewsItemCalendarHolidayBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: CalendarHolidayBean?) {
        // A null item returns early and leaves the row's views as they were last bound.
        item ?: return
        holder.binding.apply {
            tvCountry.text = item.country
            // Glide ties the load to the flag view, so a recycled row's earlier request is
            // replaced.
            Glide.with(ivCountry).load(item.countryImg).into(ivCountry)
            tvExchange.text = item.exchange
            tvHoliday.text = item.holidayName
            tvNote.text = item.note
        }
    }

    class ViewHolder(val binding: NewsItemCalendarHolidayBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Inflates one row per CalendarEventBean in dataList and fills in its time, event text and country
 * flag. The adapter keeps no state beyond the list it inherits.
 */
package com.evretra.bls.news.calendarlist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import ct4.module.news.common.bean.calendar.CalendarEventBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Events of a calendar day: time, country and event text.
 */
class CalendarEventAdapter : ListDataAdapter<RecyclerView.ViewHolder, CalendarEventBean>() {

    class EventHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.tv_list_event_time)
        val countryView: ImageView = itemView.findViewById(R.id.iv_list_event_country)
        val contentView: TextView = itemView.findViewById(R.id.tv_list_event_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        EventHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item_calendar_list_event, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as EventHolder
        val bean = dataList[position]
        // When isDetermine is set, the bean's own timeLabel is shown. Otherwise releasedDate in ms
        // is formatted as 24-hour HH:mm in the default time zone, so a release at 14:05 local time
        // shows "14:05". A new formatter is made on every bind.
        row.timeView.text = if (bean.isDetermine) bean.timeLabel
        else SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(bean.releasedDate))
        row.contentView.text = bean.eventContent
        // The default country drawable is passed as the fallback image for the flag.
        ImageLoader.load(row.countryView.context, bean.countryImg, row.countryView, R.drawable.uilib_country_default_country)
    }
}

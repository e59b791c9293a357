/*
 * Inflates one row per CalendarDataBean in dataList, binds its tags through CalendarTagHelper and
 * shows the reminder bell only for releases later than now. Each holder keeps the bean it shows.
 * Its two click listeners receive the holder itself, so they read the current bean and adapter at
 * click time rather than at creation.
 */
package com.evretra.bls.news.calendarlist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher4
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import contract.ICalendarListPresenter
import tags.CalendarTagHelper

/**
 * Data releases of a calendar day: a tap opens the release, the bell sets a reminder.
 */
class CalendarDataAdapter(val presenter: ICalendarListPresenter) : ListDataAdapter<RecyclerView.ViewHolder, CalendarDataBean>() {

    inner class CalendarDataAdapterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val calendarTagHelper = CalendarTagHelper(itemView)
        val remindView: View = itemView.findViewById(R.id.iv_list_remind)
        /**
         * Set on each bind before any click can reach it; reading it before the first bind throws.
         */
        lateinit var calendarData: CalendarDataBean

        /**
         * outer and adapter are two names for this same adapter.
         */
        val outer: CalendarDataAdapter
            get() = this@CalendarDataAdapter
        val adapter: CalendarDataAdapter
            get() = this@CalendarDataAdapter
        val item: CalendarDataBean
            get() = calendarData

        init {
            itemView.setOnClickListener(ClickDispatcher4(this, ITEM_CLICK))
            remindView.setOnClickListener(CalendarDateClickListener(this, 24))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CalendarDataAdapterHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item_calendar_list_data, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as CalendarDataAdapterHolder
        val bean = dataList[position]
        // Stored before binding so that clicks on a recycled row act on the new bean.
        row.calendarData = bean
        row.calendarTagHelper.bind(bean, false)
        // Only releases still to come can get a reminder.
        row.remindView.visibility = if (bean.releasedDate > System.currentTimeMillis()) View.VISIBLE else View.GONE
    }

    companion object {
        /** The item click of ClickDispatcher4 (its branch for calendar rows). */
        private const val ITEM_CLICK = 28
    }
}

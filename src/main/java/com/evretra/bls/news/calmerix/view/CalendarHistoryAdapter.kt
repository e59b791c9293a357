/*
 * Shows a split-history list for the calendar screen, at most five rows. The owning activity fills
 * the public items list, and each row shows the split ratio and split time. Rows are inflated from
 * the activity's context and bound through a view binding kept in each holder.
 */
package com.evretra.bls.news.calmerix.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.evretra.bls.news.calmerix.model.CalmeRixDetail
import com.evretra.bls.news.databinding.FbNewsItemCalendarHistoryBinding

import dateformat.DateFormatHelper

class CalendarHistoryAdapter(val activity: CalmeRixActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<CalmeRixDetail.History>()

    override fun getItemCount(): Int {
        // Caps the count at five, so a list of 8 entries shows rows 0 to 4 and onBindViewHolder
        // never reads past index 4.
        return if(items.size > 5) 5 else items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as CalendarHistoryViewHolder
        val item = items[position]
        holder.binding.run {
            tvName.text = item.splitRatio
            // The split time is formatted with whatever pattern DateFormatHelper returns at bind
            // time.
            tvDate.text = DateFormatHelper.formatDate(item.splitTime, DateFormatHelper.getDatePattern())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = FbNewsItemCalendarHistoryBinding.inflate(LayoutInflater.from(activity), parent, false)
        return CalendarHistoryViewHolder(binding.root)
    }

    /**
     * Binds the already inflated root once, so each rebind reuses the same views.
     */
    inner class CalendarHistoryViewHolder(layout: LinearLayout): RecyclerView.ViewHolder(layout) {
        val binding = FbNewsItemCalendarHistoryBinding.bind(layout)
    }
}

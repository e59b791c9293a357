/*
 * Lists indicator entries on the calendar date screen, showing each one's title, its actual value
 * with unit, and its formatted release date. Every element of items is cast to
 * CalendarIndicatorBean when bound. Callers fill the public items list and must notify the adapter
 * themselves.
 */
package com.evretra.bls.news.calendardate.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.calendardate.model.CalendarIndicatorBean
import com.evretra.bls.news.databinding.NewsItemIndicatorBinding
import com.evretra.bls.uilib.utils.NumberFormatUtils
import dateformat.DateFormatHelper

class IndicatorAdapter(private val activity: CalendarDateActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var tag: CalendarDateActivity.ItemClickListener? = null
    /**
     * Any element that isn't a CalendarIndicatorBean makes onBindViewHolder throw
     * ClassCastException.
     */
    val items = arrayListOf<Any>()
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as IndicatorViewHolder
        val item = items[position] as CalendarIndicatorBean
        viewHolder.binding.apply {
            tvName.text = item.title
            var actual = "${item.actual}${item.unit}"
            try {
                val actualDouble = item.actual.toDouble()
                actual = "${NumberFormatUtils.formatValue(2, actualDouble)}${item.unit}"
            } catch (e: Exception) {
            }
            tvActualValue.text = actual

            tvTime.text =
                DateFormatHelper.format(
                    item.releasedDate, DateFormatHelper.defaultPattern()
                )
            root.setOnClickListener {
                tag?.apply {

                }
            }
        }

    }

    /**
     * Inflates with the activity's context; only the root view goes to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewBinding = NewsItemIndicatorBinding.inflate(
            LayoutInflater.from(activity), parent, false
        )
        return IndicatorViewHolder(viewBinding.root)
    }

    inner class IndicatorViewHolder(binding: ConstraintLayout) :
        RecyclerView.ViewHolder(binding) {
        /**
         * The binding is rebuilt from the root view, which must be a ConstraintLayout.
         */
        val binding: NewsItemIndicatorBinding = NewsItemIndicatorBinding.bind(binding)
    }
}

/*
 * Shows report rows in a RecyclerView, one row per bean with its release date, published value and
 * estimate. The rows come from the public beans list, which the caller fills and orders and then
 * announces with notifyDataSetChanged; the adapter itself neither sorts nor copies.
 */
package com.evretra.bls.news.calendarreport.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarreport.model.CalendarReportDateBean
import com.evretra.bls.news.databinding.NewsItemCalendarReportDateBinding
import dateformat.DateFormatHelper
import com.evretra.bls.uilib.utils.NumberFormatUtils
import java.util.ArrayList

internal class CalendarReportDateAdapter(private val ctx: FragmentActivity) :
    RecyclerView.Adapter<CalendarReportDateAdapter.CalendarReportDateViewHolder>() {
    /**
     * Mutated directly by ChartDataUpdateTask, which reverses it before notifying.
     */
    val beans: ArrayList<CalendarReportDateBean> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarReportDateViewHolder {
        // The inflated root must be a ConstraintLayout, because that is the type the holder takes.
        val root = NewsItemCalendarReportDateBinding.inflate(
            LayoutInflater.from(
                ctx
            ), parent, false
        ).root
        return CalendarReportDateViewHolder(root)
    }

    override fun onBindViewHolder(holder: CalendarReportDateViewHolder, position: Int) {
        val bean = beans[position]
        val binding = holder.binding
        binding.tvTableDate.text = DateFormatHelper.format(bean.releaseDate, DateFormatHelper.defaultPattern())
        // A null value shows the placeholder string; otherwise the value is converted to Float
        // before NumberFormatUtils formats it.
        if (bean.publishValue == null) {
            binding.tvTableNow.text = ctx.getString(R.string.news_calendar_value_default)
        } else {
            binding.tvTableNow.text = NumberFormatUtils.formatValue(bean.publishValue!!.toFloat())
        }
        if (bean.estimateValue == null) {
            binding.tvTableForecast.text = ctx.getString(R.string.news_calendar_value_default)
            // Return after the placeholder, because the only step left writes the formatted
            // estimate.
            return
        }
        binding.tvTableForecast.text = NumberFormatUtils.formatValue(bean.estimateValue!!.toFloat())
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    inner class CalendarReportDateViewHolder(layout: ConstraintLayout) :
        RecyclerView.ViewHolder(layout) {
        /**
         * Bound once per holder, so onBindViewHolder reuses the view references instead of looking
         * them up on every bind.
         */
        val binding: NewsItemCalendarReportDateBinding = NewsItemCalendarReportDateBinding.bind(layout)
    }
}

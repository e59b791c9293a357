/*
 * Binds each ChartTitleBean in items to a row that shows its name beside an oval dot filled with
 * its colour resource. Callers fill items and must notify the adapter themselves.
 */
package com.evretra.bls.news.calendardividend.view

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.calendardividend.model.ChartTitleBean
import com.evretra.bls.news.databinding.NewsItemChartTitleBinding

/**
 * The series names above the dividend chart, each with a dot of its colour.
 */
class ChartTitleAdapter(private val activity: CalendarDividendActivity) : RecyclerView.Adapter<ChartTitleAdapter.TitleHolder>() {

    class TitleHolder(val binding: NewsItemChartTitleBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Public and mutable; the adapter never changes it itself, so whoever edits it must call a
     * notify method afterwards.
     */
    val items = ArrayList<ChartTitleBean>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleHolder =
        TitleHolder(NewsItemChartTitleBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: TitleHolder, position: Int) {
        val item = items[position]
        holder.binding.tvChartTitle.text = item.name
        holder.binding.vChartDot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // A colour of 0 means no resource. The dot is then filled with colour 0, which is
            // fully transparent, instead of resolving a resource.
            setColor(if (item.colour != 0) ContextCompat.getColor(activity, item.colour) else 0)
        }
    }
}

package com.evretra.bls.news.telsaro.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.zalderia.callback.ZaldeRiaLoadListener
import com.evretra.bls.news.databinding.NewsItemCalendarCategoryBinding
import com.evretra.bls.news.telsaro.entity.CategoryBean

/**
 * The time range chips of the calendar home. A tapped chip is shown by the fragment the listener
 * was made for.
 */
class CalendarCategoryAdapter : RecyclerView.Adapter<CalendarCategoryAdapter.ChipHolder>() {

    class ChipHolder(val binding: NewsItemCalendarCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    val items = ArrayList<CategoryBean>()

    /** The chip shown as selected; compared by identity with the items. */
    var selected: CategoryBean? = null

    var listener: ZaldeRiaLoadListener? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipHolder =
        ChipHolder(NewsItemCalendarCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        val item = items[position]
        holder.binding.tvCategory.text = item.title
        holder.binding.tvCategory.isSelected = item === selected
        holder.binding.root.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index !in items.indices || items[index] === selected) return@setOnClickListener
            (listener?.fragment as? TelsaRoFragment)?.showCategory(items[index])
        }
    }
}

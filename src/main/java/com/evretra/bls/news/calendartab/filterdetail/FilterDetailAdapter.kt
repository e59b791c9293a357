package com.evretra.bls.news.calendartab.filterdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.databinding.NewsItemFilterDetailBinding
import com.evretra.bls.news.telsaro.entity.FilterInfo

/**
 * The options of one filter group, each with a check box. [selectedFlags] keeps the selection the
 * screen opened with, to tell whether anything changed.
 */
class FilterDetailAdapter(val filterInfo: FilterInfo) : RecyclerView.Adapter<FilterDetailViewHolder>() {

    val selectedFlags: Array<Boolean> = filterInfo.subCats.orEmpty().map { it.isSelect }.toTypedArray()

    override fun getItemCount(): Int = filterInfo.subCats?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterDetailViewHolder =
        FilterDetailViewHolder(NewsItemFilterDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FilterDetailViewHolder, position: Int) {
        val info = filterInfo.subCats!![position]
        holder.binding.tvItemName.text = info.name
        holder.binding.vCheck.isChecked = info.isSelect
        holder.binding.root.setOnClickListener(SwitchClickListener(0, this, holder))
    }
}

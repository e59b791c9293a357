/*
 * Shows a row of symbol chips and tracks one selected position, starting at initialSelection.
 * bindItem draws the selected chip with a main_c2 stroke and bold main_c1 text, and every other
 * chip with a divider stroke and regular main_c2 text. A click on a different chip stores the new
 * position, notifies onSymbolSelected and redraws every row. A click on the chip that is already
 * selected does nothing.
 */
package com.evretra.bls.news.evritro.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsItemCalendarDetailDataImpactSymbolBinding
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.entity.BaseStockBean
import com.galvenia.common.utils.ResourceUtils

class HotSymbolAdapter(initialSelection: Int = 0) : BindingAdapter<BaseStockBean, NewsItemCalendarDetailDataImpactSymbolBinding>() {
    public var onSymbolSelected: ((Int) -> Unit)? = null
    /**
     * Only onItemClick changes this value. setList leaves it as it is, so a position beyond a new
     * list's size matches no chip and none is drawn selected.
     */
    var selectedPosition = initialSelection
        private set

    /** Shows [list] in place of the current symbols. */
    fun setList(list: List<BaseStockBean>) = setItems(list)

    override fun createBinding(parent: ViewGroup): NewsItemCalendarDetailDataImpactSymbolBinding {
        return NewsItemCalendarDetailDataImpactSymbolBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
    }

    override fun bindItem(
        holder: BindingAdapter.BindingViewHolder<NewsItemCalendarDetailDataImpactSymbolBinding>,
        position: Int,
        item: BaseStockBean,
        payloads: List<Any>
    ) {
        val binding = holder.binding
        binding.root.text = item.stockName
        if (selectedPosition == position) {
            binding.root.apply {
                setStrokeColor(ResourceUtils.getColor(R.color.main_c2))
                setTextColor(ResourceUtils.getColor(R.color.main_c1))
                isBold = true
            }
        } else {
            binding.root.apply {
                setStrokeColor(ResourceUtils.getColor(R.color.gray_divider))
                setTextColor(ResourceUtils.getColor(R.color.main_c2))
                isBold = false
            }
        }
    }

    override fun onItemClick(position: Int, item: BaseStockBean) {
        if (selectedPosition != position) {
            selectedPosition = position
            onSymbolSelected?.invoke(position)
            // The whole list is refreshed because both the previously selected chip and the new
            // one change appearance.
            notifyDataSetChanged()
        }
    }
}

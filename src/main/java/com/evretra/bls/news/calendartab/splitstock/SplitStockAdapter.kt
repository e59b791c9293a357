/*
 * Binds each split row: the date head from this row's and the previous row's dates, the title, and
 * the split ratio. A missing ratio shows the default placeholder.
 */
package com.evretra.bls.news.calendartab.splitstock

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.ui.d
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.calendartab.base.BaseCalendarTabAdapter
import com.evretra.bls.news.calendartab.base.CalendarSuspendItemDecoration
import com.evretra.bls.news.databinding.ItemCalendarSplitBinding
import com.galvenia.common.utils.ResourceUtils

/**
 * Rows of the stock split calendar: company and split ratio.
 */
class SplitStockAdapter : BaseCalendarTabAdapter<SplitStockBean, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SplitStockViewHolder(ItemCalendarSplitBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val splitHolder = holder as SplitStockViewHolder
        val bean = items[position]
        // The first row has no previous row, so null is passed as the previous date.
        val last = if (position == 0) null else items[position - 1]
        // An empty string is passed where the dividend adapter passes its currency text.
        bindHeader(
            position,
            bean.releaseDate,
            CalendarSuspendItemDecoration.getHeadText(bean.mainType),
            last?.releaseDate,
            "",
            splitHolder.binding.vHead
        )
        bindTitle(titleColor, titleBg, splitHolder.binding.tvTitle, "${bean.company}(${bean.symbol})", bean.countryImg)
        // A null ratio shows the default market placeholder.
        splitHolder.binding.tvRatioValue.text =
            bean.splitRatio ?: ResourceUtils.getString3(R.string.market_value_default)
        splitHolder.binding.root.setOnClickListener(d(2, this, splitHolder))
    }
}

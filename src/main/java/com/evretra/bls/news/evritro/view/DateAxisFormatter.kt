/*
 * Turns chart x values into date labels. The truncated value is used as an index into the
 * presenter's timestamps, which are in seconds and multiplied by 1000 before formatting.
 */
package com.evretra.bls.news.evritro.view

import com.github.mikephil.charting.formatter.ValueFormatter
import dateformat.DateFormatHelper

class DateAxisFormatter(private val fragment: CalendarDetailDataImpactFragment) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        val viewModel = fragment.presenter

        val index = value.toInt()
        // Out-of-range indices or absent timestamps yield an empty label, while a null entry
        // yields the index itself.
        if (index >= (viewModel.getTimestamps()?.size ?: 0) || index < 0) {
            return ""  // 避免索引越界，返回空字符串
        }
        return viewModel.getTimestamps()?.get(index)?.let {
            DateFormatHelper.format(it * 1000, DateFormatHelper.getDefaultPattern())
        } ?: index.toString()  // 如果数据不存在，返回索引值
    }
}

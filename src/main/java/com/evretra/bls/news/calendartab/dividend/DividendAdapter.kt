/*
 * Binds each dividend row. It sets the date head from this row's and the previous row's dates,
 * then the title and the four values. A missing value shows the default placeholder text.
 */
package com.evretra.bls.news.calendartab.dividend

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.detail.comment.adapter.CommentRowClickListener
import com.evretra.bls.news.R
import com.evretra.bls.news.calendartab.base.BaseCalendarTabAdapter
import com.evretra.bls.news.calendartab.base.CalendarSuspendItemDecoration
import com.evretra.bls.news.databinding.ItemCalendarDividendBinding
import com.galvenia.common.utils.ResourceUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows of the dividend calendar: company, cash per share, yield and the record and payment dates.
 */
class DividendAdapter : BaseCalendarTabAdapter<DividendBean, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CalendarDividendViewHolder(ItemCalendarDividendBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dividendHolder = holder as CalendarDividendViewHolder
        val bean = items[position]
        // The first row has no previous row, so null is passed as the previous date.
        val last = if (position == 0) null else items[position - 1]
        bindHeader(
            position,
            bean.releaseDate,
            CalendarSuspendItemDecoration.getHeadText(bean.mainType),
            last?.releaseDate,
            ResourceUtils.getFormattedString(R.string.calendar_currency, CalendarSuspendItemDecoration.getCurrency(bean.mainType)),
            dividendHolder.binding.vHead
        )
        bindTitle(titleColor, titleBg, dividendHolder.binding.tvTitle, "${bean.company}(${bean.symbol})", bean.countryImg)
        val placeholder = ResourceUtils.getString3(R.string.market_value_default)
        // Locale.ENGLISH keeps "." as the decimal point, which the trims depend on. For example
        // 0.25 becomes "0.2500" and then "0.25", and 2.0 becomes "2.0000", then "2.", then "2".
        dividendHolder.binding.tvCashValue.text = bean.cashAmount?.let { String.format(Locale.ENGLISH, "%.4f", it).trimEnd('0').trimEnd('.') } ?: placeholder
        // The yield is already a percent: 3.456 becomes "3.46%".
        dividendHolder.binding.tvYieldValue.text = bean.dividendYield?.let { String.format(Locale.ENGLISH, "%.2f%%", it) } ?: placeholder
        dividendHolder.binding.tvRecordDateValue.text = bean.recordDate?.let { formatDate(it) } ?: placeholder
        dividendHolder.binding.tvPaymentDateValue.text = bean.paymentDate?.let { formatDate(it) } ?: placeholder
        dividendHolder.binding.root.setOnClickListener(CommentRowClickListener(1, this, dividendHolder))
    }

    /**
     * Formats in the device's default time zone, so a timestamp near midnight can show a different
     * day on another device.
     */
    private fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))
}

/*
 * Binds IPO rows of the calendar tab in the same way as the financial-report list. It builds the
 * header from predictTime against the previous row, then sets the title, market cap, issue market
 * value, exchange, issue price and formatted predictTime. Two mainType values change the row:
 * "108" formats the issue price with no decimals, and "108" or "110" hide the issue market value
 * and its title. onCreateViewHolder supplies the CalendarIPOViewHolder that onBindViewHolder casts
 * to.
 */
package com.evretra.bls.news.calendartab.ipo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.calendartab.base.BaseCalendarTabAdapter
import com.evretra.bls.news.calendartab.base.CalendarSuspendItemDecoration
import com.evretra.bls.news.databinding.ItemCalendarIpoBinding
import com.evretra.bls.uilib.utils.getFormattedString
import com.evretra.bls.uilib.utils.getString2
import com.galvenia.common.utils.ResourceUtils
import dateformat.DateFormatHelper
import app.support2.NumberFormatter
import java.util.Date

class CalendarIPOAdapter : BaseCalendarTabAdapter<CalendarIPOBean, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ipoHolder = holder as CalendarIPOViewHolder
        val bean = items[position]
        // The previous row's predictTime is passed next to this row's, and null is passed for the
        // first row.
        val lastData =
            if (position == 0) {
                null
            } else {
                items[position - 1]
            }
        BaseCalendarTabAdapter.CalendarTabBinder.bindHeader(
            position,
            bean.predictTime,
            CalendarSuspendItemDecoration.getHeadText(bean.mainType),
            lastData?.predictTime,
            getFormattedString(
                R.string.calendar_currency,
                CalendarSuspendItemDecoration.getCurrency(bean.mainType)
            ),
            ipoHolder.binding.vHead
        )
        val title = "${bean.company}(${bean.symbol})"
        BaseCalendarTabAdapter.bindTitle(
            titleColor,
            titleBg,
            ipoHolder.binding.tvTitle,
            title,
            bean.countryImg,
        )
        val isWaitingNumber = bean.mainType == "108"
        ipoHolder.binding.tvMarketValue.text = NumberFormatter.formatAmountWithUnit(bean.marketCap)
        // Hidden for mainType "108" and "110" and shown for any other value, including null. The
        // value text below is set either way.
        ipoHolder.binding.tvIssueMarketTitle.isVisible = (bean.mainType != "108") && (bean.mainType != "110")
        ipoHolder.binding.tvIssueMarketValue.isVisible = (bean.mainType != "108") && (bean.mainType != "110")
        ipoHolder.binding.tvIssueMarketValue.text =
            NumberFormatter.formatAmountWithUnit(bean.issueMarketValue)
        ipoHolder.binding.tvPlatformValue.text =
            bean.exchange ?: getString2(R.string.market_value_default)
        ipoHolder.binding.tvIssuePriceValue.text =
            (bean.ipoPrice?.toDoubleOrNull())?.let {
                NumberFormatter.formatDecimal(
                    it,
                    if (isWaitingNumber) 0 else 3
                ).toString()
            }
                ?: ResourceUtils.getString3(com.evretra.bls.uilib.R.string.market_value_default)
        // A null predictTime leaves the field empty. Otherwise the millisecond value is formatted
        // with the pattern from DateFormatHelper.getDatePattern().
        ipoHolder.binding.tvNewStockValue.text = if (bean.predictTime != null) {
            DateFormatHelper.getDateFormat(
                DateFormatHelper.getDatePattern()
            ).format(Date(bean.predictTime!!))
        } else {
            ""
        }
        //当前item点击事件
        ipoHolder.binding.root.setOnClickListener(androidx.navigation.ui.b(2, this, ipoHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CalendarIPOViewHolder(
            ItemCalendarIpoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

}

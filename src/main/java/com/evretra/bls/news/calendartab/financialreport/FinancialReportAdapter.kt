/*
 * Binds one financial-report row of the calendar tab list. Each call to onBindViewHolder fills the
 * section header, the title, the EPS and revenue figures with their forecasts, and the per-value
 * currency labels from items[position], then attaches a click listener. RecyclerView reuses rows,
 * so each colour and visibility is set on both branches and no state is left from a previous row.
 * onCreateViewHolder inflates ItemCalendarReportBinding and wraps it in the
 * FinancialReportViewHolder that onBindViewHolder casts back. The click listener reads the
 * adapter's items and listener when the row is tapped, not when it is bound.
 */
package com.evretra.bls.news.calendartab.financialreport

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.theme.color.TrendColors
import com.evretra.bls.news.R
import com.evretra.bls.news.calendartab.base.BaseCalendarTabAdapter
import com.evretra.bls.news.calendartab.base.CalendarSuspendItemDecoration
import com.evretra.bls.news.databinding.ItemCalendarReportBinding
import com.evretra.bls.uilib.utils.getFormattedString
import com.evretra.bls.uilib.utils.getString2
import com.galvenia.common.utils.ResourceUtils
import aop.advice2.AppUtils
import java.util.Locale

class FinancialReportAdapter :
    BaseCalendarTabAdapter<FinancialReportBean, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because onCreateViewHolder always creates a
        // FinancialReportViewHolder; any other holder type would throw ClassCastException.
        val reportHolder = holder as FinancialReportViewHolder
        val bean = items[position]
        // The previous row's releaseDate goes to bindHeader next to this row's. The first row has
        // no predecessor, so null is passed.
        val lastData =
            if (position == 0) {
                null
            } else {
                items[position - 1]
            }
        BaseCalendarTabAdapter.CalendarTabBinder.bindHeader(
            position,
            bean.releaseDate,
            CalendarSuspendItemDecoration.getHeadText(bean.mainType),
            lastData?.releaseDate,
            getFormattedString(
                R.string.calendar_currency,
                CalendarSuspendItemDecoration.getCurrency(bean.mainType)
            ),
            reportHolder.binding.vHead
        )
        // The title shows the company followed by the symbol in parentheses, e.g. company X and
        // symbol Y give "X(Y)".
        val title = "${bean.company}(${bean.symbol})"
        BaseCalendarTabAdapter.bindTitle(
            titleColor,
            titleBg,
            reportHolder.binding.tvTitle,
            title,
            bean.countryImg
        )
        reportHolder.binding.tvPreAfter.text = bean.preAfter
        // Visibility follows the text just set, so an empty preAfter hides the label.
        reportHolder.binding.tvPreAfter.isVisible = reportHolder.binding.tvPreAfter.text.isNotEmpty()
        reportHolder.binding.tvMarketValue.text = AppUtils.formatMarketValue(bean.marketCap)
        reportHolder.binding.tvBasicEpsValue.text =
            bean.eps
                ?.let {
                    String.format(
                        Locale.ENGLISH,
                        "%.3f",
                        it
                    ).toDouble().toString()
                }
                ?: getString2(R.string.market_value_default)
        // The forecast uses the same rounding and is prefixed with "/ " so it reads after the
        // actual value. A null forecast shows the placeholder after the slash.
        reportHolder.binding.tvBasicEpsExpectValue.text =
            "/ ${bean.epsForecast?.let {
                String.format(
                    Locale.ENGLISH,
                    "%.3f",
                    it
                ).toDouble().toString()
            } ?: getString2(R.string.market_value_default)}"
        // The colour compares actual with forecast: higher passes 1.0, equal passes 0.0 and lower
        // passes -1.0 to TrendColors.colorForTrend. For example, eps 0.52 against 0.48 gives 1.0.
        // The comparison uses the raw values, not the rounded text.
        if (bean.eps != null && bean.epsForecast != null) {
            val eps = bean.eps!!
            val epsForecast = bean.epsForecast!!
            reportHolder.binding.tvBasicEpsValue.setTextColor(
                TrendColors.colorForTrend(
                    if (eps > epsForecast) 1.0 else if (eps == epsForecast) 0.0 else -1.0
                )
            )
        } else {
            // If either value is missing, the neutral main_c1 colour is set, which also clears a
            // trend colour left in this recycled view by an earlier row.
            reportHolder.binding.tvBasicEpsValue.setTextColor(
                ResourceUtils.getColor(
                    R.color.main_c1
                )
            )
        }
        reportHolder.binding.tvRevenueValue.text = AppUtils.formatMarketValue(bean.revenue)
        reportHolder.binding.tvRevenueExpectValue.text =
            "/ ${AppUtils.formatMarketValue(bean.revenueForecast)}"
        // Revenue is coloured by the same higher, equal or lower rule as EPS.
        if (bean.revenue != null && bean.revenueForecast != null) {
            val revenue = bean.revenue!!
            val revenueForecast = bean.revenueForecast!!
            reportHolder.binding.tvRevenueValue.setTextColor(
                TrendColors.colorForTrend(
                    if (revenue > revenueForecast) 1.0 else if (revenue == revenueForecast) 0.0 else -1.0
                )
            )
        } else {
            reportHolder.binding.tvRevenueValue.setTextColor(
                ResourceUtils.getColor(
                    R.color.main_c1
                )
            )
        }
        // Each currency label appears only when the row's currency differs from the one shown in
        // the section header, which is built from getCurrency(mainType) above.
        reportHolder.binding.tvMarketValueCurrency.isVisible =
            bean.currency != CalendarSuspendItemDecoration.getCurrency(bean.mainType)
        reportHolder.binding.tvBasicEpsValueCurrency.isVisible =
            bean.currency != CalendarSuspendItemDecoration.getCurrency(bean.mainType)
        reportHolder.binding.tvRevenueExpectValueCurrency.isVisible =
            bean.currency != CalendarSuspendItemDecoration.getCurrency(bean.mainType)
        reportHolder.binding.tvMarketValueCurrency.text = bean.currency
        reportHolder.binding.tvBasicEpsValueCurrency.text = bean.currency
        reportHolder.binding.tvRevenueExpectValueCurrency.text = bean.currency
        //当前item点击事件
        reportHolder.binding.root.setOnClickListener(
            FinancialReportClickListener(FINANCIAL_REPORT_ADAPTER, this, reportHolder)
        )
    }

    /**
     * attachToParent is false because RecyclerView adds the item view itself; the parent is still
     * passed so the layout params are resolved against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FinancialReportViewHolder(
            ItemCalendarReportBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

}

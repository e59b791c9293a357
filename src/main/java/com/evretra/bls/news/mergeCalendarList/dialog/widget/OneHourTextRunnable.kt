/*
 * Builds the one-hour impact tip for one release time from the view's statistics and applies every
 * view change through ThreadUtils.post2. The time is divided by 1000 before it is compared with
 * releasedDate, and only the first matching entry is used. That entry hides the tip while
 * quotesStatus is 0 or point is missing or 0. Otherwise the tip reads the end label, the current
 * symbol, a rise or fall word and the signed pip value in the trend color. With no matching entry
 * the tip is left unchanged.
 */
package com.evretra.bls.news.mergeCalendarList.dialog.widget

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import app.pips.PipFormatter
import app.theme.color.TrendColors
import app.thread.ThreadUtils
import com.evretra.bls.news.R
import com.galvenia.common.utils.ResourceUtils

class OneHourTextRunnable(
    private val time: Long,
    private val view: EventMarketGroupView
) : Runnable {
    override fun run() {
        val time = time / 1000
        for (data_date in view.curSymbolEventStatisticListData) {
            if (data_date.releasedDate != null && data_date.releasedDate == time) {
                //运行中
                if (data_date.quotesStatus != null && data_date.quotesStatus == 0) {
                    ThreadUtils.post2 {
                        view.binding.oneHourImpact.visibility = View.INVISIBLE
                    }
                    //结束更新作用大小
                } else {
                    // A missing or zero move hides the tip, so the branches below only see a
                    // nonzero point.
                    if (data_date.point == null || data_date.point == 0) {
                        ThreadUtils.post2 {
                            view.binding.oneHourImpact.visibility = View.INVISIBLE
                        }
                    } else {
                        val builder = SpannableStringBuilder(ResourceUtils.getString(R.string.calendar_event_end))
                        builder.append(", ${view.currentSymbol}")
                        val colorSpan: ForegroundColorSpan
                        // Positive points take the rise color and word; negative points take the
                        // fall color and word.
                        if (data_date.point!! > 0) {
                            colorSpan = ForegroundColorSpan(TrendColors.getInstance().riseColor)
                            builder.append(" ")
                            builder.append(ResourceUtils.getString(R.string.vip_table_rise))
                            builder.append(" ")
                        } else {
                            colorSpan = ForegroundColorSpan(TrendColors.getInstance().fallColor)
                            builder.append(" ")
                            builder.append(ResourceUtils.getString(R.string.vip_table_fall))
                            builder.append(" ")
                        }
                        val pointValue = PipFormatter.formatPips(data_date.point!!)
                        var priceStr = "$pointValue ${PipFormatter.getPipUnitLabel()}"
                        // Only positive values get an explicit plus sign; negative values keep the
                        // formatter's own output.
                        if (data_date.point!! > 0) {
                            priceStr = "+$priceStr"
                        }
                        builder.append(priceStr)
                        val startIndex = builder.indexOf(priceStr, 0, true)
                        val endIndex = startIndex + priceStr.length



                        // The color covers only the pip text; the label and symbol keep the
                        // default color.
                        builder.setSpan(
                            colorSpan,
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        ThreadUtils.post2 {
                            view.binding.oneHourImpact.visibility = View.VISIBLE
                            view.binding.oneHourImpact.text = builder

                        }
                    }
                }
                break
            }
        }
    }
}

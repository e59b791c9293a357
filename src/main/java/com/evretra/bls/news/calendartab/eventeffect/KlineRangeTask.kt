/*
 * Runs on the UI handler and measures the candles from startIndex over count candles of the merged
 * series. It writes the high-low spread and the close-to-close move, both in price points, into
 * the fragment's two text views. It then asks the chart state to draw that window, passing the
 * inclusive last index. If the window is empty or longer than the backward list, default
 * placeholders are written instead.
 */
package com.evretra.bls.news.calendartab.eventeffect

import com.evretra.bls.news.R
import com.evretra.bls.news.flashlist.view.roundDoubleToInt
import ct4.module.news.common.bean.news.HistoryReturnBean
import com.evretra.bls.uilib.entity.market.MarketKlineByBothWayReturnBean
import com.evretra.bls.uilib.utils.getFormattedString
import com.evretra.bls.uilib.utils.getString2
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow

/**
 * 计算事件发生后一段K线的波动区间与最终方向，并在图表上标出该区间
 */
class KlineRangeTask(
    private val fragment: NewsEventEffectFragment,
    private val startIndex: Int,
    private val count: Int,
    private val chartKline: HistoryReturnBean,
    private val backwardBean: MarketKlineByBothWayReturnBean,
    private val forwardBean: MarketKlineByBothWayReturnBean
) : Runnable {

    override fun run() {
        // Returns without touching any views once the fragment has no context.
        val ctx = fragment.context ?: return

        val source = chartKline
        val totalSize = source.t.size
        // Example: start 10, count 20 and 25 candles give an end of 25, so the window is indices
        // 10 to 24; the end is exclusive.
        val targetEndIndex = min(startIndex + count, totalSize)

        // Falls back to placeholder texts when the window is empty (the start is at or past the
        // end), the backward list is null, or count exceeds its length.
        if (targetEndIndex <= startIndex || backwardBean.backwardNKline.t == null || count > backwardBean.backwardNKline.t.size) {
            fragment.binding.tvRange.text =
                getFormattedString(R.string.calendar_true_amplitude_point, getString2(R.string.market_value_default))
            fragment.binding.tvDirection.text = getFormattedString(
                R.string.calendar_ultimately_bullish_point,
                getString2(R.string.market_value_default)
            )
            return
        }

        try {
            // 计算最高价和最低价
            val maxPrice = source.h.subList(startIndex, targetEndIndex).maxOrNull() ?: 0.0
            val minPrice = source.l.subList(startIndex, targetEndIndex).minOrNull() ?: 0.0

            // --- 波动区间计算 ---
            val precision = forwardBean.forwardNKline.precision
            val pointMultiplier = 10.0.pow(precision)
            // Example: highest 1.2050, lowest 1.2000 and precision 4 give 0.0050 × 10000 rounded,
            // which is 50 points.
            val trueRangePoint = ((maxPrice - minPrice) * pointMultiplier).roundDoubleToInt()

            fragment.binding.tvRange.text = getFormattedString(
                R.string.calendar_true_amplitude_point,
                trueRangePoint.toString()
            )

            // --- 最终转向判定 ---
            val priceDiff = source.c.get(startIndex) - source.c.get(targetEndIndex - 1)
            // priceDiff is the window's first close minus its last close; closes of 1.2000 then
            // 1.2030 give −0.0030, so the bullish text shows 30 points, and zero also counts as
            // bullish.
            if (priceDiff <= 0) {
                val diffPoint = (abs(priceDiff) * pointMultiplier).roundDoubleToInt()
                fragment.binding.tvDirection.text = getFormattedString(
                    R.string.calendar_ultimately_bullish_point,
                    diffPoint.toString()
                )
            } else {
                val diffPoint = (abs(priceDiff) * pointMultiplier).roundDoubleToInt()
                fragment.binding.tvDirection.text = getFormattedString(
                    R.string.calendar_ultimately_bearish_point,
                    diffPoint.toString()
                )
            }

            // --- 图表渲染 ---
            val chartState = fragment.chartState
            // 使用区间内的最高价和最低价来绘制上下边界
            chartState.addEventRange(ctx, startIndex, targetEndIndex - 1, source.c, minPrice, maxPrice)

        } catch (e: Exception) {
            // Any exception is printed and swallowed, leaving whatever texts were already set.
            e.printStackTrace()
        }
    }
}

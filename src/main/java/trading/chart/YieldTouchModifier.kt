/*
 * Shows the analysis fragment's yield tip for the chart item under a tap or long press, and hides
 * it on up or cancel. showTip turns the touch into an item index and fills the time, yield and
 * profit fields from that item. It then places the tip on the side away from the finger and draws
 * a vertical line at that index on the fragment's yield chart. The items, symbol and callback all
 * come from the TradeDataChart passed in.
 */
package trading.chart

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.ixvevio.charting.modifiers.GestureModifierBase
import com.ixvevio.core.utility.ComparableUtil
import com.evretra.bls.news.flashlist.view.AopCallDispatcher
import app.common.format.AmountFormatter
import app.callback.LanguageUtils
import ct4.common.language.LanguageHelper
import ct4.module.trading.analysis.TradingAnalysisFragment
import ct4.module.trading.databinding.TradingMainAnalysisFragmentBinding
import theme.ThemeColors
import density.DensityUtil
import java.text.SimpleDateFormat
import java.util.Locale

class YieldTouchModifier(private val chart: TradeDataChart) : GestureModifierBase() {

    private fun showTip(event: MotionEvent) {
        val point = PointF(event.x, event.y)
        chart.surface.run {
            // Makes the point relative to the series area so the axes can turn it into data
            // values, and the x value then becomes the item index.
            translatePoint(point, renderableSeriesArea)
            val x = ComparableUtil.toDouble(xAxes[0].getDataValue(point.x))
            val y = ComparableUtil.toDouble(yAxes[0].getDataValue(point.y))
            val dataIndex = AopCallDispatcher.roundDoubleToInt(x)

            // A touch before the first item or after the last does nothing and leaves any tip
            // already shown.
            if (dataIndex in chart.items.indices) {
                val callback = chart.callback
                // This shadows the data x with the raw touch x in pixels, which is used to choose
                // the tip's side.
                val x = event.x
                val bean = chart.items[dataIndex]
                val currency = chart.selectedSymbol
                val tipMaxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(32f)

                val f = callback.fragment
                val yieldTipBinding = f.binding
                yieldTipBinding.clYieldTip.apply {
                    binding.run {
                        bean.datetime?.toLong()?.let {
                            // Languages with ordinal 0 or 1 put the year first, and all others put
                            // it last.
                            val pattern = when (LanguageHelper.currentLanguage.ordinal) {
                                0, 1 -> "yyyy/MM/dd"
                                else -> "MM-dd,yyyy"
                            }
                            stvTime.text = if (pattern.isBlank()) {
                                null
                            } else {
                                SimpleDateFormat(pattern, Locale.getDefault()).format(it)
                            }
                        }
                        // Each field is set only when its value is non-null, so a null value
                        // leaves the text from an earlier item.
                        bean.twr?.let {
                            // twr is a fraction, so 0.0523 becomes 5.23 before formatting.
                            val dValue = it.toDouble() * 100
                            stvYieldValue.text = AmountFormatter.formatTwoDecimals(dValue) + "%"
                        }
                        bean.totalProfit?.let {
                            val dValue = it.toDouble()
                            stvAllProfiteValue.text = AmountFormatter.formatTwoDecimals(dValue) + currency
                            // Zero counts as profit for the colour.
                            if (dValue >= 0.0) {
                                stvAllProfiteValue.setTextColor(ThemeColors.current().profitColor)
                            } else {
                                stvAllProfiteValue.setTextColor(ThemeColors.current().lossColor)
                            }
                        }
                        bean.profit?.let {
                            val dValue = it.toDouble()
                            stvCurProfitValue.text = AmountFormatter.formatTwoDecimals(dValue) + currency
                            if (dValue >= 0.0) {
                                stvCurProfitValue.setTextColor(ThemeColors.current().profitColor)
                            } else {
                                stvCurProfitValue.setTextColor(ThemeColors.current().lossColor)
                            }
                        }
                    }
                }
                val stvHandler = f.handler
                val binding = f.binding as TradingMainAnalysisFragmentBinding
                // A touch in the left half of the usable width puts the tip against the right edge
                // of ssfYield; otherwise the tip sits 40dp from the start. The tip is measured
                // first, with ssfYield's size as the limit, so its width is current when the
                // margin is computed. For example, a 360px container and a 150px tip give a 210px
                // margin.
                if (x <= tipMaxWidth / 2) {
                    val layoutParams = binding.clYieldTip.layoutParams as FrameLayout.LayoutParams
                    binding.clYieldTip.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            binding.ssfYield.measuredWidth,
                            View.MeasureSpec.AT_MOST
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            binding.ssfYield.measuredHeight,
                            View.MeasureSpec.AT_MOST
                        )
                    )
                    layoutParams.marginStart =
                        binding.ssfYield.measuredWidth - binding.clYieldTip.measuredWidth
                    binding.clYieldTip.layoutParams = layoutParams
                    binding.clYieldTip.visibility = View.VISIBLE
                    // Each time the tip is shown, pending messages with what 3 on the fragment's
                    // handler are dropped.
                    stvHandler.removeMessages(3)
                    f.yieldChart.apply {
                        // Marks the chosen index with the yield chart's vertical line.
                        LanguageUtils.addVerticalLineAnnotation(surface, verticalLine, dataIndex.toDouble())
                    }
                } else {
                    val layoutParams = binding.clYieldTip.layoutParams as FrameLayout.LayoutParams
                    layoutParams.marginStart = DensityUtil.dp2px(40f)
                    binding.clYieldTip.layoutParams = layoutParams
                    binding.clYieldTip.visibility = View.VISIBLE
                    stvHandler.removeMessages(3)
                    f.yieldChart.apply {

                        LanguageUtils.addVerticalLineAnnotation(surface, verticalLine, dataIndex.toDouble())
                    }
                }
            }
        }
    }

    /**
     * Cancel hides the tip through the chart's callback, as onUp does.
     */
    override fun onCancel(event: MotionEvent?) {
        chart.callback.hideTip()
    }

    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        showTip(e)
    }

    /**
     * Returning true reports the tap as handled.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        showTip(e)
        return true
    }

    override fun onUp(event: MotionEvent?) {
        chart.callback.hideTip()
    }

}

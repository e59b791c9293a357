/*
 * Shows a tip for the profit chart bar under a tap or long press; a lift or cancel calls the
 * owner's hideTips. showProfitTip turns the touch into a bar index through the first x axis, fills
 * the fragment's profit tip, places it away from the finger and passes the index to
 * addVerticalLineAnnotation with the vertical line.
 */
package trading.chart

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import density.DensityUtil
import app.callback.LanguageUtils
import com.evretra.bls.news.flashlist.view.AopCallDispatcher
import com.ixvevio.charting.modifiers.GestureModifierBase
import com.ixvevio.core.utility.ComparableUtil
import ct4.module.trading.analysis.TradingAnalysisFragment
import ct4.module.trading.analysis.bean.TradeDataChartProfitBean

class ProfitChartGestureModifier(private val holder: ProfitColumnChart) : GestureModifierBase() {

    /**
     * Returning true marks the tap as handled.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        showProfitTip(e)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        showProfitTip(e)
    }

    override fun onCancel(event: MotionEvent) {
        holder.owner.hideTips()
    }

    private fun showProfitTip(e: MotionEvent) {
        val touchPoint = PointF(e.x, e.y)
        // Puts the touch in the renderable series area's coordinates, which the x axis then maps
        // to a data value.
        holder.surface.translatePoint(touchPoint, holder.surface.renderableSeriesArea)
        val dataValue = holder.surface.xAxes[0].getDataValue(touchPoint.x)
        // The integer that roundDoubleToInt gives is the bar index, so 4.0 selects statistics[4].
        val x = AopCallDispatcher.roundDoubleToInt(ComparableUtil.toDouble(dataValue))
        // An index outside the bars means no bar at the touched position. Nothing is shown and the
        // line does not move.
        if (x in holder.statistics.indices) {
            val touchX = e.x
            // Each statistics element must be a TradeDataChartProfitBean; any other type throws
            // ClassCastException here.
            val item = holder.statistics[x] as TradeDataChartProfitBean
            // touchX is the raw view x; with 984px here, x up to 492 counts as the left half.
            val chartWidth = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(32f)
            val fragment: TradingAnalysisFragment = holder.owner.fragment
            fragment.binding.clProfitTip.setDates(item)
            // Touch on the left half: place the tip at the right edge of the chart
            if (touchX <= chartWidth / 2) {
                // Measured against the container's size so measuredWidth is current for the
                // margin.
                fragment.binding.clProfitTip.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        fragment.binding.ssfProfit.measuredWidth,
                        View.MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        fragment.binding.ssfProfit.measuredHeight,
                        View.MeasureSpec.AT_MOST
                    )
                )
                val params = fragment.binding.clProfitTip.layoutParams as FrameLayout.LayoutParams
                // Aligns the tip's end with the container's end: 1000px minus a 300px tip gives a
                // 700px margin.
                params.marginStart =
                    fragment.binding.ssfProfit.measuredWidth - fragment.binding.clProfitTip.measuredWidth
                fragment.binding.clProfitTip.layoutParams = params
            } else {
                val params = fragment.binding.clProfitTip.layoutParams as FrameLayout.LayoutParams
                params.marginStart = DensityUtil.dpToPx(40f)
                fragment.binding.clProfitTip.layoutParams = params
            }
            fragment.binding.clProfitTip.visibility = View.VISIBLE
            // Drops any queued message with what 0 from the fragment's handler.
            fragment.handler.removeMessages(0)
            val chart = fragment.profitChart
            LanguageUtils.addVerticalLineAnnotation(chart.surface, chart.verticalLine, x.toDouble())
        }
    }

    override fun onUp(event: MotionEvent) {
        holder.owner.hideTips()
    }
}

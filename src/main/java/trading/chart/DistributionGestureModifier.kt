/*
 * Shows a tip for the distribution chart item under a tap or long press, and hides it when the
 * touch lifts or is cancelled. showAnalysisTip turns the touch into an item index through the
 * chart's first x axis, fills the fragment's tip view with that item, puts the tip on the side
 * away from the finger, and passes the index to addVerticalLineAnnotation with the crosshair line.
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

class DistributionGestureModifier(private val holder: DistributionChart) : GestureModifierBase() {

    /**
     * Returning true marks the tap as handled.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        showAnalysisTip(e)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        showAnalysisTip(e)
    }

    /**
     * 显示解析的提示悬浮框
     * */
    private fun showAnalysisTip(e: MotionEvent) {
        val touchPoint = PointF(e.x, e.y)
        // Moves the point into the renderable series area's coordinates before the axis turns it
        // into a data value.
        holder.surface.translatePoint(touchPoint, holder.surface.renderableSeriesArea)
        val doubleXValue = ComparableUtil.toDouble(
            holder.surface.xAxes[0]
                .getDataValue(touchPoint.x)
        )
        val doubleYValue = ComparableUtil.toDouble(
            holder.surface.yAxes[0]
                .getDataValue(touchPoint.y)
        )
        // The x data value, made an integer by roundDoubleToInt, is the item index, so 3.0 selects
        // items[3].
        val x = AopCallDispatcher.roundDoubleToInt(doubleXValue)
        // An index outside the items means no item at the touched position. Nothing is shown and the line does not move.
        if (x in holder.items.indices) {
            val touchX = e.x
            val item = holder.items[x]
            // Screen width less 32dp: a 1080px screen at density 3 gives 984px, so touches at x up
            // to 492 count as the left half.
            val chartWidth = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(32f)
            val fragment: TradingAnalysisFragment = holder.host.fragment
            fragment.binding.clTradingAnalysisTip.setDates(item)
            // Touch on the left half: place the tip at the right edge of the chart
            if (touchX <= chartWidth / 2) {
                val params = fragment.binding.clTradingAnalysisTip.layoutParams as FrameLayout.LayoutParams
                // Measuring against the container's size first gives the tip a current
                // measuredWidth for the margin below.
                fragment.binding.clTradingAnalysisTip.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        fragment.binding.ssfTradingAnalysis.measuredWidth,
                        View.MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        fragment.binding.ssfTradingAnalysis.measuredHeight,
                        View.MeasureSpec.AT_MOST
                    )
                )
                // Lines the tip's end up with the container's end: a 1000px container and a 300px
                // tip give a 700px margin.
                params.marginStart = fragment.binding.ssfTradingAnalysis.measuredWidth -
                        fragment.binding.clTradingAnalysisTip.measuredWidth
                fragment.binding.clTradingAnalysisTip.layoutParams = params
            } else {
                val params = fragment.binding.clTradingAnalysisTip.layoutParams as FrameLayout.LayoutParams
                params.marginStart = DensityUtil.dpToPx(40f)
                fragment.binding.clTradingAnalysisTip.layoutParams = params
            }
            fragment.binding.clTradingAnalysisTip.visibility = View.VISIBLE
            // Drops any queued message with what 4 from the fragment's handler.
            fragment.handler.removeMessages(4)
            val chart = fragment.tradingAnalysisChart
            LanguageUtils.addVerticalLineAnnotation(chart.surface, chart.crosshairLine, x.toDouble())
        }
    }

    override fun onCancel(event: MotionEvent) {
        holder.host.hideTips()
    }

    override fun onUp(event: MotionEvent) {
        holder.host.hideTips()
    }
}

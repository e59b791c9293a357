/*
 * Shows a data tip and a vertical marker on the balance chart when the user long-presses or taps
 * it, and hides the tip when the gesture ends or is cancelled. The touch point is converted to an
 * x value on the chart, turned into an index into the host's beans, and the matching
 * TradeDataBalanceEquityBean fills the fragment's clBalanceTip view. The tip sits on the side away
 * from the finger, and a vertical line annotation marks the chosen index on the fragment's
 * balanceChart. Fragment state comes through host.listener, so its binding must exist when a
 * gesture arrives.
 */
package trading.chart

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.callback.LanguageUtils
import com.evretra.bls.news.flashlist.view.AopCallDispatcher
import com.ixvevio.charting.modifiers.GestureModifierBase
import com.ixvevio.core.utility.ComparableUtil
import ct4.module.trading.analysis.TradingAnalysisFragment
import ct4.module.trading.analysis.bean.TradeDataBalanceEquityBean
import ct4.module.trading.databinding.TradingMainAnalysisFragmentBinding
import density.DensityUtil

/**
 * 结余曲线（BalanceChart）的手势修饰器
 */
internal class TradeBalanceGestureModifier(private val host: PositionTimeChart) :
    GestureModifierBase() {
    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        showBalanceTip(e)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        showBalanceTip(e)
        return true
    }

    private fun showBalanceTip(e: MotionEvent) {
        val point = PointF(e.x, e.y)
        val surface = host.surface
        // Touch coordinates are relative to the view; translating them into the renderable series
        // area makes them match what the axes expect when mapping to data values.
        surface.translatePoint(point, surface.renderableSeriesArea)
        val xAxis = surface.xAxes[0]
        val x = ComparableUtil.toDouble(xAxis.getDataValue(point.x))
        val yAxis = surface.yAxes[0]
        val y = ComparableUtil.toDouble(yAxis.getDataValue(point.y))
        // The x data value is turned into an index with AopCallDispatcher.roundDoubleToInt.
        val index = AopCallDispatcher.roundDoubleToInt(x)
        // Touches whose index falls outside the beans list, before the first point or after the
        // last, show nothing.
        if (index in host.beans.indices) {
            val listener = host.listener
            val touchX = e.x
            val beans = host.beans
            val bean = beans[index] as TradeDataBalanceEquityBean
            // 顺带设置数据
            val screenWidth = DensityUtil.screenWidth() - DensityUtil.dpToPx(32f)
            val fragment = listener.fragment
            // The non-null assertion throws if the fragment's view has already been destroyed.
            val binding = fragment.binding!! as TradingMainAnalysisFragmentBinding
            binding.clBalanceTip.setDates(bean)
            val params: FrameLayout.LayoutParams = binding.clBalanceTip.getLayoutParams() as FrameLayout.LayoutParams
            // A touch on the left half puts the tip at the right edge of ssfBalance, and a touch
            // on the right half puts it near the left.
            if (touchX <= (screenWidth / 2).toFloat()) {
                // The tip is measured first, bounded by the chart's size, so its measuredWidth is
                // current before computing the margin.
                binding.clBalanceTip.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        binding.ssfBalance.measuredWidth,
                        View.MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        binding.ssfBalance.measuredHeight,
                        View.MeasureSpec.AT_MOST
                    )
                )
                // With ssfBalance 1000px wide and a 300px tip, the start margin is 700, which
                // aligns the tip's end with the chart's end.
                params.setMarginStart(binding.ssfBalance.measuredWidth - binding.clBalanceTip.measuredWidth)
                binding.clBalanceTip.setLayoutParams(params)
                binding.clBalanceTip.visibility = View.VISIBLE
                // Clears pending what=1 messages on the fragment handler before the tip is shown
                // again.
                fragment.handler.removeMessages(1)
                val balanceChart = fragment.balanceChart
                LanguageUtils.addVerticalLineAnnotation(
                    balanceChart.surface,
                    balanceChart.positionLine,
                    index.toDouble()
                )
            } else {
                // On the right half the tip sits at a fixed 40dp start margin, regardless of its
                // width.
                params.setMarginStart(DensityUtil.dpToPx(40f))
                binding.clBalanceTip.setLayoutParams(params)
                binding.clBalanceTip.visibility = View.VISIBLE
                fragment.handler.removeMessages(1)
                val balanceChart = fragment.balanceChart
                LanguageUtils.addVerticalLineAnnotation(
                    balanceChart.surface,
                    balanceChart.positionLine,
                    index.toDouble()
                )
            }
        }
    }

    override fun onCancel(event: MotionEvent) {
        // A cancelled gesture hides the tip through the fragment listener.
        host.listener.hideBalanceTip()
    }

    override fun onUp(event: MotionEvent) {
        // Lifting the finger hides the tip as well, so it stays visible only while the gesture is
        // in progress.
        host.listener.hideBalanceTip()
    }
}

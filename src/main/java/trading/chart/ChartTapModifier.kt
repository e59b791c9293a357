/*
 * Turns a tap or long press on the scatter chart into a highlighted point: the touch is mapped to
 * axis values, the nearest bean within a normalised radius is chosen, and the owner's tip view and
 * the position-time chart's vertical line are updated for it. Lifting or cancelling the gesture
 * calls the owner's onTouchReleased instead. The search reads mode, xScale, yScale and statistics
 * from the chart, so these must match what is currently plotted.
 */
package trading.chart

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.ixvevio.charting.modifiers.GestureModifierBase
import com.ixvevio.core.utility.ComparableUtil

import app.callback.LanguageUtils
import ct4.module.trading.analysis.bean.TimeStatisticsBean
import density.DensityUtil

class ChartTapModifier(private val chart: ProfitScatterChart) : GestureModifierBase() {

    override fun onUp(me: MotionEvent?) {
        chart.owner.onTouchReleased()
    }

    /**
     * Highlighting runs after the base long-press handling, so a held finger selects the same
     * point a tap would.
     */
    override fun onLongPress(me: MotionEvent) {
        super.onLongPress(me)
        highlightNearest(me)
    }

    override fun onSingleTapUp(me: MotionEvent): Boolean {
        highlightNearest(me)
        return true
    }

    override fun onCancel(event: MotionEvent?) {
        chart.owner.onTouchReleased()
    }

    fun highlightNearest(me: MotionEvent) {
        val cp = PointF(me.x, me.y)
        val surface = chart.surface
        // The touch arrives in view pixels; translating it into the series area lets each axis's
        // getDataValue return the data value under the finger.
        surface.translatePoint(cp, surface.renderableSeriesArea)
        val parser = ComparableUtil.toDouble(surface.xAxes[0].getDataValue(cp.x))
        val accountValue = ComparableUtil.toDouble(surface.yAxes[0].getDataValue(cp.y))

        var index = -1

        // Mode 1 measures against profit, any other mode against lots
        chart.statistics.forEachIndexed { i, bean ->
            bean.duration?.let { duration ->
                val mX = Math.abs(parser - duration)
                val mY: Double
                when (chart.mode) {
                    1 -> {
                        val profit = bean.profit
                        // Beans that lack the value for the current mode, or lack a duration, are
                        // skipped.
                        if (profit == null) return@forEachIndexed
                        mY = Math.abs(accountValue - profit)
                    }
                    else -> {
                        val lots = bean.lots
                        if (lots == null) return@forEachIndexed
                        mY = Math.abs(accountValue - lots)
                    }
                }
                // Scaling makes both distances comparable: with xScale 10, a duration 50 away from
                // the tap gives nX 5, which is inside the 24 limit that applies on each axis.
                val nX = mX / chart.xScale
                val nY = mY / chart.yScale
                if (nX < 24 && nY < 24) {
                    // The current best's squared distance is recomputed from its bean each time,
                    // and a candidate wins only if strictly closer, so ties keep the earlier
                    // index; for example, offsets (3,4) give 25 and beat (6,0) at 36.
                    if (index == -1 || nX * nX + nY * nY < Math.pow(
                            Math.abs(parser - (chart.statistics[index] as TimeStatisticsBean).duration!!.toDouble()) / chart.xScale,
                            2.0
                        ) + Math.pow(
                            Math.abs(
                                accountValue - (chart.statistics[index] as TimeStatisticsBean).let {
                                    when (chart.mode) {
                                        1 -> it.profit!!.toDouble()
                                        else -> it.lots!!.toDouble()
                                    }
                                }
                            ) / chart.yScale, 2.0
                        )
                    ) {
                        index = i
                    }
                }
            }
        }

        if (index != -1) {

            val owner = chart.owner
            val tapX = me.x
            val bean = chart.statistics[index] as TimeStatisticsBean

            // Taps are split at half of this width, the screen less 32dp, and tapX is the
            // untranslated view x.
            val parentW = DensityUtil.screenWidth() - DensityUtil.dp2px(32f)

            owner.binding.clPositionTimeTip.apply {
                setDates(bean)
            }

            val handler = owner.handler

            if (tapX <= (parentW / 2).toFloat()) {
                owner.binding.clPositionTimeTip.layoutParams =
                    (owner.binding.clPositionTimeTip.layoutParams as FrameLayout.LayoutParams).apply {
                        // The tip is measured first, bounded by the container's measured size, so
                        // its width is known when setting a margin that puts its right edge at the
                        // container's right edge.
                        owner.binding.clPositionTimeTip.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                owner.binding.ssfPositionTime.measuredWidth,
                                View.MeasureSpec.AT_MOST
                            ), View.MeasureSpec.makeMeasureSpec(
                                owner.binding.ssfPositionTime.measuredHeight,
                                View.MeasureSpec.AT_MOST
                            )
                        )

                        val start = owner.binding.ssfPositionTime.measuredWidth - owner.binding.clPositionTimeTip.measuredWidth
                        marginStart = start

                    }
                owner.binding.clPositionTimeTip.visibility = View.VISIBLE

                handler.removeMessages(5)

                // The marker line goes to the bean's duration on the position-time chart; a null
                // duration leaves the line where it was.
                bean.duration?.let { duration ->
                    owner.positionTimeChart.run {
                        LanguageUtils.addVerticalLineAnnotation(
                            this.surface,
                            this.verticalLine,
                            duration.toDouble()
                        )
                    }
                }
            } else {
                owner.binding.clPositionTimeTip.layoutParams =
                    (owner.binding.clPositionTimeTip.layoutParams as FrameLayout.LayoutParams).apply {
                        // Taps on the right half use a fixed 40dp start margin, and the tip is not
                        // measured in this branch.
                        marginStart = DensityUtil.dp2px(40f)
                    }

                owner.binding.clPositionTimeTip.visibility = View.VISIBLE
                handler.removeMessages(5)

                bean.duration?.let { duration ->
                    owner.positionTimeChart.run {
                        LanguageUtils.addVerticalLineAnnotation(
                            this.surface,
                            this.verticalLine,
                            duration.toDouble()
                        )
                    }
                }
            }
        }
    }
}

package chart

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.utils.ViewPortHandler

/** Draws a calendar event's history bars; the config holds the chart's data and state. */
class CalendarBarRenderer(
    val config: BarChartConfig,
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : com.github.mikephil.charting.renderer.BarChartRenderer(chart, animator, viewPortHandler)

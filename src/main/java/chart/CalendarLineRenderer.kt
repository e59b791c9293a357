package chart

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.utils.ViewPortHandler

/** Draws a calendar event's history lines; the config holds the chart's data and state. */
class CalendarLineRenderer(
    val config: LineChartConfig,
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : com.github.mikephil.charting.renderer.LineChartRenderer(chart, animator, viewPortHandler)

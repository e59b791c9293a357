package chart

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.utils.ViewPortHandler

/** Draws an earnings report's lines; the panel holds the chart's data and state. */
class LineChartRenderer(
    val panel: LineChartPanel,
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : com.github.mikephil.charting.renderer.LineChartRenderer(chart, animator, viewPortHandler)

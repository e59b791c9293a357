/*
 * A chart panel that draws two themed tick lines on one surface, each with white 12sp labels.
 * During construction it removes the series-area border, registers a lifecycle observer when the
 * context is a LifecycleOwner, and attaches an AnnotationAligner to the bottom line's annotation
 * so every layout pass re-checks label overlap. The lines are only added to the surface when
 * setupSurface is called.
 */
package chart

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleOwner
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.axes.AxisBase
import com.ixvevio.drawing.common.FontStyle
import com.ixvevio.drawing.common.SolidPenStyle
import com.ixvevio.extensions.builders.AxisBuilder
import ct4.lib.ui.widget.CT4TextView
import ct4.lib.ui.widget.chart.kline.panel.ChartPanel
import ct4.lib.ui.widget.chart.kline.tickline.ThemedTickLine
import android.content.res.Resources
import android.util.TypedValue
import ct4.module.trading.trade.chart.RealtimeTickChartPanelLifecycleObserver

class DualTickChartPanel(
    ixveVioSurface: IxveVioSurface,
    @ColorInt color1: Int,
    @ColorInt color2: Int,
) : ChartPanel(ixveVioSurface) {

    /**
     * The top line takes color2 and the bottom line takes color1, so swapping the constructor
     * colors swaps the two lines.
     */
    internal val topTickLine = ThemedTickLine(
        ixveVioSurface,
        color2,
        SolidPenStyle(color2, true, 1f, null),
        FontStyle(CT4TextView.typeface, labelTextSize(), Color.WHITE)
    )

    internal val bottomTickLine = ThemedTickLine(
        ixveVioSurface,
        color1,
        SolidPenStyle(color1, true, 1f, null),
        FontStyle(CT4TextView.typeface, labelTextSize(), Color.WHITE)
    )

    /**
     * This stays null when the context is not a LifecycleOwner, and in that case no lifecycle
     * observer is registered.
     */
    var lifecycleOwner: LifecycleOwner? = null

    /** Set once [setupSurface] has run for this panel's surface. */
    var initialized = false

    /** Puts the bid and ask tick lines on the surface. */
    fun setupSurface() {
        topTickLine.addToSurface()
        bottomTickLine.addToSurface()
    }

    /**
     * 12sp in pixels.
     */
    private fun labelTextSize(): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, Resources.getSystem().displayMetrics)

    /**
     * Kotlin runs property initializers and init blocks in textual order. This property and both
     * tick lines are declared above init, so they already exist when init uses them.
     */
    val layoutListener = AnnotationAligner(this)

    /**
     * Turns off both the major and minor grid lines on the date axis.
     */
    override fun configureDateAxis(axisBuilder: AxisBuilder.CategoryDateAxisBuilder): AxisBase {
        return super.configureDateAxis(axisBuilder).apply {
            drawMajorGridLines = false
            drawMinorGridLines = false
        }
    }

    init {
        ixveVioSurface!!.renderableSeriesAreaBorderStyle = null
        (context as? LifecycleOwner)?.let {
            lifecycleOwner = it
        }
        lifecycleOwner?.lifecycle?.addObserver(RealtimeTickChartPanelLifecycleObserver(this))
        // The listener is attached only to the bottom line's annotation, whose layout passes
        // trigger the alignment of both labels.
        bottomTickLine.annotation.viewTreeObserver
            .addOnGlobalLayoutListener(layoutListener)
    }
}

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
import ct4.module.trading.trade.chart.`RealtimeTickChartPanel$observeLifecycle$1`
import util.sp

/**
 * color1 draws bottomTickLine and color2 draws topTickLine; both labels use 12sp white text.
 */
class DualTickChartPanel(
    ixveVioSurface: IxveVioSurface,
    @ColorInt color1: Int,
    @ColorInt color2: Int,
) : ChartPanel(ixveVioSurface) {

    val topTickLine = ThemedTickLine(
        ixveVioSurface,
        color2,
        SolidPenStyle(color2, true, 1f, null),
        FontStyle(CT4TextView.typeface, 12f.sp(), Color.WHITE)
    )

    val bottomTickLine = ThemedTickLine(
        ixveVioSurface,
        color1,
        SolidPenStyle(color1, true, 1f, null),
        FontStyle(CT4TextView.typeface, 12f.sp(), Color.WHITE)
    )

    var lifecycleOwner: LifecycleOwner? = null

    /**
     * Registered on the bottom annotation's view tree, so label overlap is rechecked after every
     * layout pass.
     */
    private val layoutListener = AnnotationAligner(this)

    override fun configureDateAxis(axisBuilder: AxisBuilder.CategoryDateAxisBuilder): AxisBase {
        return super.configureDateAxis(axisBuilder).apply {
            drawMajorGridLines = false
            drawMinorGridLines = false
        }
    }

    /**
     * Must stay below the tick lines and layoutListener, because property initializers and init
     * blocks run in declaration order.
     */
    init {
        ixveVioSurface!!.renderableSeriesAreaBorderStyle = null
        (context as? LifecycleOwner)?.let {
            lifecycleOwner = it
        }
        // An observer is added only when the context is a LifecycleOwner; otherwise lifecycleOwner
        // stays null.
        lifecycleOwner?.lifecycle?.addObserver(`RealtimeTickChartPanel$observeLifecycle$1`(this))
        bottomTickLine.annotation.viewTreeObserver
            .addOnGlobalLayoutListener(layoutListener)
    }
}

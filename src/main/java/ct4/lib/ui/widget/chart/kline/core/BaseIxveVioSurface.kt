/*
 * Extends the chart surface to hold a chart panel, a window id and a crosshair-move callback. It
 * reports vertical offsets to a single listener of its own as if they were layout changes.
 * getChartPanel needs setChartPanel to have been called first, because the panel is lateinit.
 */
package ct4.lib.ui.widget.chart.kline.core

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.ixvevio.charting.visuals.IxveVioSurface

import ct4.lib.ui.widget.chart.kline.panel.ChartPanel

import kotlin.Function2
internal open class BaseIxveVioSurface
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : IxveVioSurface(context, attrs, defStyleAttr) {
    // Kept apart from View's own layout listeners, and only offsetTopAndBottom calls it.
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    private lateinit var panel: ChartPanel
    var windowId = -1L
    /**
     * Sub Chart Listeners
     */
    private var crossHairMoveListener: Function2<in Float, in Float, Unit>? = null

    fun setOnCrossHairMoveListener(listener: Function2<Float, Float, Unit>) {
        crossHairMoveListener = listener
    }


    // Replaces any earlier listener, and null stops the reports.
    fun setOnLayoutChangeListener(listener: View.OnLayoutChangeListener?) {
        layoutChangeListener = listener
    }

    fun getChartPanel(): ChartPanel {
        return panel
    }

    fun setChartPanel(panel: ChartPanel) {
        this.panel = panel
    }



    // Bounds are read before the shift so they can be passed as the old values. For example, top
    // 100 with offset 20 is reported as top 120 and oldTop 100. This method is final, so
    // subclasses cannot skip the report.
    final override fun offsetTopAndBottom(offset: Int) {
        val l = left
        val t = top
        val r = right
        val b = bottom

        super.offsetTopAndBottom(offset)
        layoutChangeListener?.apply {
            /**
             * 参数里的位置才是 变化后位置
             * oldXXX 还是旧值
             */
            onLayoutChange(this@BaseIxveVioSurface, left, top, right, bottom, l, t, r, b)
        }
    }
}

/*
 * Hosts a chart surface that fills this layout and, outside edit mode, builds a styled K-line
 * panel on it with a tick line, a crosshair, and candlestick and mountain series. Every touch on
 * the surface goes to both a surface listener and a gesture detector. setFirstData prepares the
 * panel from a first load: it sets the period, config, zoom limit and tick line. Later data comes
 * through setPreviousData or the listener overrides, and each of them passes the data to
 * chartPanel.
 */
package ct4.lib.ui.widget.chart.kline

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.widget.FrameLayout

import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.drawing.common.SolidPenStyle
import com.galvenia.common.utils.ResourceUtils

import ct4.common.entity.chart.KLineBean
import ct4.common.entity.chart.StockKLineBean
import ct4.lib.ui.R
import ct4.lib.ui.widget.chart.kline.panel.StyledKLinePanel
import ct4.lib.ui.widget.chart.kline.panel.SurfaceTouchListener
import ct4.lib.ui.widget.chart.kline.series.CandlestickSeries
import ct4.lib.ui.widget.chart.kline.series.MountainSeries

import chart.kline.KlineDataListener
import chart.kline.TimeRangeListener
import chart.kline.ChartTapListener
import chart.kline.GestureTouchListener

import chart.font.ChartFontStyles

import density.DensityUtil

/**
 * 只包含 K 线图数据
 */
class SimpleKlineChart
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KlineDataListener {

    // Assigned only when the view is not in edit mode, and every data method below needs it to be
    // set.
    lateinit var chartPanel: StyledKLinePanel

    /**
     * K 线周期
     */
    var period: Int = 1

    init {
        // Built with this layout's attrs and sized to fill the parent, so the chart covers the
        // whole view.
        val containerSurface = IxveVioSurface(context, attrs)
        containerSurface.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        addView(containerSurface)
        // Stays null in edit mode, and the touch handler then treats the surface as not having
        // handled the event.
        var surfaceTouchListener: SurfaceTouchListener? = null

        if (!isInEditMode) {
            val panel = StyledKLinePanel(containerSurface)
            containerSurface.renderableSeriesAreaBorderStyle = null


            // 添加 Line
            if (!panel.tickLineEnabled) {
                // The tick line is turned on only if it is off, and its Y is the last close, or
                // 0.0 when the panel has no data.
                panel.tickLineEnabled = true
                val tickLine = panel.getTickLine()!!
                tickLine.setLineY(if (panel.data.isEmpty()) 0.0 else panel.data.closes.last().toDouble())
                tickLine.addToSurface()
            }
            surfaceTouchListener = SurfaceTouchListener(containerSurface)
            // 十字星
            val crosshair = panel.crosshair
            // One pen, 0.5dp converted to pixels, is shared by the vertical and horizontal
            // crosshair lines.
            val style = SolidPenStyle(ResourceUtils.getColor(R.color.color_979797), true, DensityUtil.dpToPx(0.5f).toFloat(), null)
            crosshair.verticalLine.stroke = style
            crosshair.horizontalLine.stroke = style
            crosshair.setFontStyle(ChartFontStyles.labelStyle)
            crosshair.setLabelStyle(ResourceUtils.getColor(R.color.color_1E222B))

            chartPanel = panel

            chartPanel.addOrShowSeries(CandlestickSeries())
            chartPanel.addOrShowSeries(MountainSeries())

            // The period property is still at its initial 1 here, and later changes to it do not
            // reach the panel.
            chartPanel.setPeriod(period)
        }

        val tapListener = ChartTapListener(this)
        val gestureDetector = GestureDetector(context, tapListener)
        val gestureTouchListener = GestureTouchListener(gestureDetector)
        // The surface listener runs first, and the gesture listener is also called for every event
        // because it sits on the left of the ||. The event counts as handled if either listener
        // handles it.
        containerSurface.setOnTouchListener { v, event ->
            val surfaceHandled = surfaceTouchListener?.onTouch(v, event) == true
            gestureTouchListener.onTouch(v, event) || surfaceHandled
        }
    }

    // Returns true for both directions, whatever the data range.
    override fun canScrollHorizontally(direction: Int): Boolean {
        return true
    }

    companion object {
        /**
         * 默认值
         */
        const val DEFAULT_VALUE = 0
    }

    fun setFirstData(kline: StockKLineBean) {
        chartPanel.setPeriod(kline.period)
        val priceData = chartPanel.config
        priceData.update(kline)
        val yAxes = chartPanel.surface.yAxes
        // The minimal zoom is the inverse of zoomScale, so a zoomScale of 4 gives a constraint of
        // 0.25.
        yAxes.first().setMinimalZoomConstrain(1.0 / priceData.zoomScale)
        chartPanel.reset()
        chartPanel.updateStockKLine(0, kline)
        // Line Y
        val tickLine = chartPanel.getTickLine()
        // The tick line may be absent here, unlike in init, so it is only moved and re-added when
        // present.
        if (tickLine != null) {
            val data = chartPanel.data
            tickLine.setLineY(if (data.isEmpty()) 0.0 else data.closes.last().toDouble())
            tickLine.addToSurface()
        }
    }

    fun setOnLoadPreviousDataListener(onLoadDataListener: TimeRangeListener) {
        chartPanel.loadState.listener = onLoadDataListener
    }

    // Uses index 0 like setFirstData, but does not reset, set the period or move the tick line.
    fun setPreviousData(kline: StockKLineBean) {
        chartPanel.updateStockKLine(0, kline)
    }

    // The chart takes K-line data as its panel does and hands it on to the panel.
    override fun reset() = chartPanel.reset()

    override fun updateStockKLine(index: Int, newBean: StockKLineBean) = chartPanel.updateStockKLine(index, newBean)

    override fun updateKLine(newBean: KLineBean) = chartPanel.updateKLine(newBean)

    override fun appendKLine(bean: KLineBean) = chartPanel.appendKLine(bean)

    override fun appendStockKLine(bean: StockKLineBean) = chartPanel.appendStockKLine(bean)
}

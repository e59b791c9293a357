/*
 * Builds an analysis chart on the given surface: a category date x axis, a mountain series on a
 * percent-labelled y axis, and a column series on a hidden second y axis. The constructor does all
 * the setup, and callers then fill lineDataSeries, columnDataSeries and items in matching order,
 * because a tap turns the touched x position into an index into items. A confirmed single tap on a
 * data point reports the chart, the index, the item and the tap point to the callback.
 * verticalLine is exposed to callers and starts out hidden. A touch listener decides, per move,
 * whether the parent view may intercept, so horizontal drags pan the chart while vertical ones
 * scroll the parent.
 */
package trading.chart

import android.graphics.Bitmap
import android.graphics.PointF
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View

import app.chart.providers.FixedCountTickProvider
import app.ixvevio.AutoRangeCalculator
import app.ixvevio.CustomNumericAxis
import com.ixvevio.charting.ClipMode
import com.ixvevio.charting.Direction2D
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.modifiers.PinchZoomModifier
import com.ixvevio.charting.modifiers.ZoomPanModifier
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation
import com.ixvevio.charting.visuals.axes.AutoRange
import com.ixvevio.charting.visuals.axes.AxisAlignment
import com.ixvevio.charting.visuals.axes.AxisBase
import com.ixvevio.charting.visuals.axes.AxisTickLabelStyle
import com.ixvevio.charting.visuals.axes.NumericAxis
import com.ixvevio.data.model.DoubleRange
import com.ixvevio.drawing.canvas.RenderSurface
import com.ixvevio.drawing.common.SolidPenStyle
import com.ixvevio.drawing.common.TextureBrushStyle
import com.ixvevio.drawing.common.TexturePenStyle
import com.ixvevio.extensions.builders.FontStyleBuilder
import com.ixvevio.extensions.builders.IxveVioBuilder

import com.galvenia.common.utils.ResourceUtils
import aop.advice2.AppUtils
import density.DensityUtil

import ct4.lib.ui.widget.CT4TextView
import ct4.module.trading.R
import ct4.module.trading.analysis.TradingAnalysisFragment
import ct4.module.trading.analysis.bean.TradeDataTwrItemBean

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 交易分析图表数据封装
 */
class TradeDataChart(
    val surface: IxveVioSurface,
    val callback: TradingAnalysisFragment.TradingAnalysisCallback
) {
    /**
     * Axis ids that link each series and annotation to its y axis; a series drawn against an id
     * with no matching axis would have no axis to scale it.
     */
    companion object {

        private const val Y_AXIS_ID_LEFT = "line"
        private const val Y_AXIS_ID_RIGHT = "column"
    }

    /**
     * Kept as a field because the tap handler converts pixels to data values through this axis's
     * coordinate calculator.
     */
    private val xAxis: AxisBase
    /**
     * Hidden, but it still sets the vertical scale of the columns.
     */
    private val columnYAxis: CustomNumericAxis
    /**
     * Public and hidden at start; it sits on the line axis and draws a 1dp grey dashed stroke with
     * a 6-on, 4-off pattern.
     */
    val verticalLine: VerticalLineAnnotation

    val columnDataSeries: XyDataSeries<Long, Double>

    /**
     * Must stay index-aligned with the points on the x axis; the tap handler looks items up by the
     * rounded category index.
     */
    val items = mutableListOf<TradeDataTwrItemBean>()
    var label = ""

    /** The account currency, written after the amounts of the yield tip. */
    var selectedSymbol = ""

    // Touch-down position, used to tell horizontal drags from vertical scrolling
    var downX = 0.0
    var downY = 0.0
    /**
     * Boxed javaObjectType classes are passed because the series is generic and needs object
     * types, not primitives.
     */
    val lineDataSeries: XyDataSeries<Long, Double>

    init {
        verticalLine = VerticalLineAnnotation(surface.context).apply {
            visibility = View.GONE
            // Clearing the labels leaves a bare line, and isEditable = false below stops users
            // from dragging it.
            annotationLabels.clear()
            yAxisId = Y_AXIS_ID_LEFT
            stroke = SolidPenStyle(
                ResourceUtils.getColor(R.color.grey_g5), true, DensityUtil.dpToPx(1f).toFloat(), floatArrayOf(6f, 4f)
            )
            isEditable = false
        }

        surface.renderSurface = RenderSurface(surface.context)


        val ixveVioBuilder = IxveVioBuilder.instance()

        // Ticks, grid lines and bands are all turned off, so only the labels show; culling drops
        // labels that would overlap.
        xAxis = ixveVioBuilder.newCategoryDateAxis().withDrawMajorTicks(false).withDrawMinorTicks(false)
            .withDrawMajorGridLines(false).withDrawMinorGridLines(false).withDrawMajorBands(false)
            .withIsLabelCullingEnabled(true).withLabelProvider(DateLabelProvider())
            .withTickLabelStyle(
                FontStyleBuilder(AppUtils.getApplication()).withTypeface(CT4TextView.Fonts.getTypeface())
                    .withTextColor(ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4))
                    .withTextSize(10f, TypedValue.COMPLEX_UNIT_SP).build()
            ).build()

        // Replaces the builder's tick label style, bottom-aligning the labels with a 6dp margin.
        xAxis.axisTickLabelStyle = AxisTickLabelStyle(
            Gravity.BOTTOM, 0, DensityUtil.dpToPx(6f), 0, 0
        )

        // Despite its name, this axis is aligned left and carries Y_AXIS_ID_LEFT; growBy of zero
        // fits the range tightly to the data, and AutoRange.Always recalculates it whenever the
        // data changes.
        val rightAxis = NumericAxis(surface.context).apply {
            labelProvider = PercentLabelProvider()
            growBy = DoubleRange(0.0, 0.0)
            axisAlignment = AxisAlignment.Left
            drawMajorTicks = false
            drawMinorTicks = false
            drawMinorGridLines = false
            drawMajorBands = false
            autoRange = AutoRange.Always
            isLabelCullingEnabled = true
            axisId = Y_AXIS_ID_LEFT
            axisTickLabelStyle = AxisTickLabelStyle(
                Gravity.END, 0, 0, DensityUtil.dpToPx(6f), 0
            )
            tickProvider = FixedCountTickProvider()
        }

        // growBy(0.0, 0.5) adds half the data range above the maximum, so columns spanning 0..100
        // get an axis up to 150, leaving headroom above the tallest column.
        columnYAxis = CustomNumericAxis(surface.context).apply {
            rangeCalculationHelper = AutoRangeCalculator()
            growBy = DoubleRange(0.0, 0.5)
            axisAlignment = AxisAlignment.Left
            drawMajorTicks = false
            drawMinorTicks = false
            drawMinorGridLines = false
            drawMajorBands = false
            autoRange = AutoRange.Always
            isLabelCullingEnabled = true
            axisId = Y_AXIS_ID_RIGHT
            visibility = View.GONE
        }

        val rgbColorShelterTransparency = ResourceUtils.getColor(ct4.lib.ui.R.color.grey_g7)
        // A 1x1 bitmap uses only the first of the three colours; RGB_565 has no alpha channel, so
        // any transparency in the colour is dropped.
        val bitmap = Bitmap.createBitmap(
            intArrayOf(rgbColorShelterTransparency, rgbColorShelterTransparency, rgbColorShelterTransparency), 1, 1,
            Bitmap.Config.RGB_565
        )

        // Major grid lines are painted with a texture brush made from that single-colour bitmap.
        rightAxis.majorGridLineStyle =
            TexturePenStyle(TextureBrushStyle(bitmap), true, 1f, null)

        lineDataSeries = ixveVioBuilder.newXyDataSeries(Long::class.javaObjectType, Double::class.javaObjectType).build()
        columnDataSeries = ixveVioBuilder.newXyDataSeries(Long::class.javaObjectType, Double::class.javaObjectType).build()

        // Mountain Line
        val lineRenderSeries = ixveVioBuilder.newMountainSeries().withDataSeries(lineDataSeries)
            .withAreaFillLinearGradientColors(-0xfd2543, 0x1b388)
            .withStrokeStyle(-0xfd2543, 2f, true).withYAxisId(Y_AXIS_ID_LEFT).build()

        // column chart
        val columnRenderSeries = ixveVioBuilder.newColumnSeries().withDataPointWidth(0.6)
            .withDataSeries(columnDataSeries).withYAxisId(Y_AXIS_ID_RIGHT)
            .withPaletteProvider(ProfitColumnChart.ColumnPaletteProvider()).build()

        surface.xAxes.add(xAxis)
        surface.yAxes.add(rightAxis)
        surface.yAxes.add(columnYAxis)
        surface.renderableSeries.add(columnRenderSeries)
        surface.renderableSeries.add(lineRenderSeries)

        // Passing null removes the border around the plot area.
        surface.setRenderableSeriesAreaBorderStyle(null)

        surface.chartModifiers.add(PinchZoomModifier())

        // Pans on x only, and ClipAtExtents stops panning past the ends of the data.
        surface.chartModifiers.add(ZoomPanModifier().apply {
            direction = Direction2D.XDirection
            clipModeX = ClipMode.ClipAtExtents
        })

        // A second ZoomPanModifier, subclassed only to catch confirmed single taps.
        surface.chartModifiers.add(object : ZoomPanModifier() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val pixelData = PointF(e.x, e.y)
                // On a category axis the data value is the index of the data point
                val index = xAxis.currentCoordinateCalculator.getDataValue(pixelData.x).roundToInt()
                // Taps outside the filled indices, including any tap while items is empty, fall
                // through to the default handling.
                if (index in items.indices) {
                    callback.onEquityLineSingleTapConfirmed(this@TradeDataChart, index, items[index], pixelData)
                    return true
                }
                return super.onSingleTapConfirmed(e)
            }
        })

        surface.setOnTouchListener(ScrollInterceptTouchListener(this@TradeDataChart))

        surface.setBackgroundColor(ResourceUtils.getColor(ct4.lib.ui.R.color.bm_white))
    }

    /**
     * Records the touch-down point and, on every move, tells the parent whether it may steal the
     * gesture.
     */
    private class ScrollInterceptTouchListener(private val chart: TradeDataChart) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    chart.downX = event.x.toDouble()
                    chart.downY = event.y.toDouble()
                }

                MotionEvent.ACTION_MOVE -> {
                    // A single-finger move of dx 30, dy 10 counts as horizontal, so the parent is
                    // blocked; vertical or multi-finger moves hand control back to the parent.
                    if (event.pointerCount == 1 && abs(event.x - chart.downX) > abs(event.y - chart.downY)) {
                        v?.parent?.requestDisallowInterceptTouchEvent(true)
                    } else {
                        v?.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            // Returning false never consumes the event, so the surface's own touch handling and
            // modifiers still receive it.
            return false
        }
    }
}

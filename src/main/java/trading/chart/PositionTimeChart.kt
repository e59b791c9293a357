/*
 * Builds the position-time chart on an IxveVio surface: a category date x-axis, a labelled left
 * y-axis for the balance and equity lines, and a hidden second y-axis carrying the deposit and
 * withdrawal markers and a place line. Axes and series are created as fields, then the init block
 * attaches them to the surface, adds pinch zoom, horizontal pan and TradeBalanceGestureModifier,
 * and installs SlopTouchListener. The data series are exposed for callers to fill, and both y-axes
 * use AutoRange.Always, so their ranges follow whatever data is appended.
 */
package trading.chart

import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.ixvevio.charting.ClipMode
import com.ixvevio.charting.Direction2D
import com.ixvevio.charting.modifiers.PinchZoomModifier
import com.ixvevio.charting.modifiers.ZoomPanModifier
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation
import com.ixvevio.charting.visuals.axes.AutoRange
import com.ixvevio.charting.visuals.axes.AxisAlignment
import com.ixvevio.charting.visuals.axes.AxisTickLabelStyle
import com.ixvevio.charting.visuals.axes.NumericAxis
import com.ixvevio.charting.visuals.pointmarkers.TrianglePointMarker
import com.ixvevio.data.model.DoubleRange
import com.ixvevio.drawing.canvas.RenderSurface
import com.ixvevio.drawing.common.SolidPenStyle
import com.ixvevio.drawing.common.TextureBrushStyle
import com.ixvevio.drawing.common.TexturePenStyle
import com.ixvevio.extensions.builders.FontStyleBuilder
import com.ixvevio.extensions.builders.IxveVioBuilder
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.widget.CT4TextView
import ct4.module.trading.R
import ct4.module.trading.analysis.TradingAnalysisFragment
import ct4.module.trading.analysis.bean.TradeDataBalanceEquityBean
import app.ixvevio.FixedDecimalLabelProvider
import app.ixvevio.PointScatterSeries
import app.ixvevio.TrianglePointMarker2
import app.chart.providers.FixedCountTickProvider
import theme.ThemeColors
import aop.advice2.AppUtils
import density.DensityUtil

class PositionTimeChart(
    val surface: IxveVioSurface,
    val listener: TradingAnalysisFragment.ChartListener
) {
    val beans: ArrayList<TradeDataBalanceEquityBean> = ArrayList()

    /**
     * Dashed 1dp pen, where the float array holds the dash pattern.
     */
    private val verticalLineStyle = SolidPenStyle(
        ResourceUtils.getColor(R.color.grey_g5),
        true,
        DensityUtil.dp2px(1f).toFloat(),
        floatArrayOf(6.0f, 4.0f)
    )

    /**
     * The line starts hidden, with no labels and not editable, and draws with the dashed pen
     * above.
     */
    val positionLine =
        VerticalLineAnnotation(surface.context)
            .apply {
                visibility = View.GONE
                annotationLabels.clear()
                setStroke(verticalLineStyle)
                isEditable = false
            }

    /**
     * Only tick labels are shown, formatted by DateAxisLabelProvider; no ticks, grid lines or
     * bands are drawn, and overlapping labels are culled.
     */
    val xAxis = IxveVioBuilder.instance()
        .newCategoryDateAxis()
        .withDrawMajorTicks(false)
        .withDrawMinorTicks(false)
        .withDrawMajorGridLines(false)
        .withDrawMinorGridLines(false)
        .withDrawMajorBands(false)
        .withIsLabelCullingEnabled(true)
        .withLabelProvider(DateAxisLabelProvider())
        .withTickLabelStyle(
            FontStyleBuilder(AppUtils.getApplication())
                .withTypeface(CT4TextView.typefaceHolder.get())
                .withTextColor(ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4))
                .withTextSize(10f, TypedValue.COMPLEX_UNIT_SP)
                .build()
        )
        .build()
        .apply {
            setAxisTickLabelStyle(
                AxisTickLabelStyle(
                    Gravity.BOTTOM,
                    0,
                    DensityUtil.dp2px(6f),
                    0,
                    0
                )
            )
        }

    private val yAxis = NumericAxis(surface.context)
        .apply {
            labelProvider = FixedDecimalLabelProvider(1)
            // Padding is added above the data only, so a range of 0 to 1000 becomes 0 to 1100
            // while the bottom stays at the smallest value.
            growBy = DoubleRange(0.0, 0.1)
            axisAlignment = AxisAlignment.Left
            drawMajorTicks = false
            drawMinorTicks = false
            drawMinorGridLines = false
            drawMajorBands = false
            autoRange = AutoRange.Always
            isLabelCullingEnabled = true
            setAxisTickLabelStyle(
                AxisTickLabelStyle(
                    Gravity.END,
                    0,
                    0,
                    DensityUtil.dp2px(6f),
                    0
                )
            )
            // Major grid lines are drawn with a one-pixel texture of the grey_g7 colour rather
            // than a solid pen, and they are the only grid lines this axis draws.
            tickProvider = FixedCountTickProvider()
            val gridStrokeColor = ResourceUtils.getColor(ct4.lib.ui.R.color.grey_g7)
            majorGridLineStyle = TexturePenStyle(
                TextureBrushStyle(
                    Bitmap.createBitmap(
                        intArrayOf(gridStrokeColor, gridStrokeColor, gridStrokeColor),
                        1,
                        1,
                        Bitmap.Config.RGB_565
                    )
                ),
                true,
                1.0f,
                null
            )
        }

    // Hidden axis shared by the deposit, withdrawal and place series
    private val secondYAxis = NumericAxis(surface.context)
        .apply {
            labelProvider = FixedDecimalLabelProvider(1)
            // Both ends get 3% padding, so 0 to 1000 becomes -30 to 1030, which keeps markers at
            // the extremes off the plot edge.
            growBy = DoubleRange(0.03, 0.03)
            axisAlignment = AxisAlignment.Left
            drawMajorTicks = false
            drawMinorTicks = false
            drawMinorGridLines = false
            drawMajorBands = false
            autoRange = AutoRange.Always
            isLabelCullingEnabled = true
            // The deposit, withdrawal and place series find this axis only through this string, so
            // their yAxisId values must match it exactly.
            axisId = "depositWithdrawal"
            visibility = View.GONE
        }

    val balanceDataSeries =
        IxveVioBuilder.instance().newXyDataSeries(Long::class.javaObjectType, Double::class.javaObjectType)
            .build()

    val equityDataSeries =
        IxveVioBuilder.instance().newXyDataSeries(Long::class.javaObjectType, Double::class.javaObjectType)
            .build()

    /**
     * Only the deposit and withdrawal series are built to accept unsorted x values; the balance,
     * equity and place series are built without that option.
     */
    val depositDataSeries =
        IxveVioBuilder.instance().newXyDataSeries(Long::class.javaObjectType, Double::class.javaObjectType)
            .withAcceptsUnsortedData()
            .build()
    val withdrawalDataSeries =
        IxveVioBuilder.instance().newXyDataSeries(Long::class.javaObjectType, Double::class.javaObjectType)
            .withAcceptsUnsortedData()
            .build()

    val placeDataSeries =
        IxveVioBuilder.instance().newXyDataSeries(Long::class.javaObjectType, Double::class.javaObjectType).build()

    /**
     * One 3dp size in pixels serves as both width and height of every marker.
     */
    private val pointMarkerSize = DensityUtil.dp2px(3f)

    /**
     * Deposits draw as TrianglePointMarker2 filled with the theme's increase colour and
     * withdrawals as TrianglePointMarker with the decrease colour, and both sit on the hidden
     * axis.
     */
    val depositSeries = PointScatterSeries().apply {
        dataSeries = depositDataSeries
        pointMarker = IxveVioBuilder.instance().newPointMarker(
            TrianglePointMarker2()
        ).withFill(ThemeColors.current().increaseColor).withStroke(0, 2f)
            .withSize(pointMarkerSize, pointMarkerSize).build()

        yAxisId = "depositWithdrawal"
    }

    val withdrawalSeries = PointScatterSeries().apply {
        dataSeries = withdrawalDataSeries
        pointMarker = IxveVioBuilder.instance().newPointMarker(
            TrianglePointMarker()
        ).withFill(ThemeColors.current().decreaseColor).withStroke(0, 2f)
            .withSize(pointMarkerSize, pointMarkerSize).build()

        yAxisId = "depositWithdrawal"
    }


    init {
        // The render surface is set before any axis or series is attached.
        surface.renderSurface = RenderSurface(surface.context)

        val balanceLineSeries = IxveVioBuilder.instance()
            .newLineSeries()
            .withDataSeries(balanceDataSeries)
            .withStrokeStyle(0xFFFFA600.toInt(), 1.0f, true)
            .build()

        val equityLineSeries = IxveVioBuilder.instance()
            .newLineSeries()
            .withDataSeries(equityDataSeries)
            .withStrokeStyle(0xFF2888FF.toInt(), 1.0f, true)
            .build()

        // A transparent stroke keeps the place line invisible, while its data still sits on the
        // hidden axis alongside the deposit and withdrawal markers.
        val placeLineSeries = IxveVioBuilder.instance()
            .newLineSeries()
            .withDataSeries(placeDataSeries)
            .withStrokeStyle(Color.TRANSPARENT, 1.0f, true)
            .withYAxisId("depositWithdrawal")
            .build()

        // Axes are added before the series that reference them, with the hidden axis as the second
        // y-axis after the visible one.
        surface.xAxes.add(xAxis)
        surface.yAxes.add(yAxis)
        surface.yAxes.add(secondYAxis)

        surface.renderableSeries.add(balanceLineSeries)
        surface.renderableSeries.add(equityLineSeries)
        surface.renderableSeries.add(depositSeries)
        surface.renderableSeries.add(withdrawalSeries)
        surface.renderableSeries.add(placeLineSeries)

        // A null border style means no border is drawn around the plot area.
        surface.renderableSeriesAreaBorderStyle = null


        val gesturePinchZoom = PinchZoomModifier()
        // Panning is limited to the x direction and cannot move past the extents of the data.
        val gestureZoomPan = ZoomPanModifier().apply {
            setDirection(Direction2D.XDirection)
            clipModeX = ClipMode.ClipAtExtents
        }
        val tradeBalanceGestureModifier = TradeBalanceGestureModifier(this)


        surface.chartModifiers.add(gesturePinchZoom)
        surface.chartModifiers.add(gestureZoomPan)
        surface.chartModifiers.add(tradeBalanceGestureModifier)

        surface.setOnTouchListener(SlopTouchListener(this))

        surface.setBackgroundColor(ResourceUtils.getColor(ct4.lib.ui.R.color.bm_white))
    }

}

/*
 * Drives an interactive candlestick chart on a chart surface. The constructor builds the series,
 * annotations, axes and gesture modifiers, and the other methods react to touches and to messages.
 * Chart data and the info overlay live in the ExtremaMarkers holder seriesSet, whose price series
 * feeds both the candles and the overlay values. A touch goes through onChartTouch, which maps the
 * finger to a candle index, moves the crosshairs and fills the overlay from that candle. Delayed
 * work is posted to handler by numeric code and handled in handleMessage: code 3 recomputes the
 * min/max markers after the x range stops changing, and code 4 hides the crosshair.
 */
package app.news.scroll

import android.graphics.Color
import android.graphics.PointF
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import aop.advice2.AppUtils
import app.chart.GridTickProvider
import app.chart.ScaledLabelProvider
import app.comment.CommentListCallbacks
import chartmodifier.ChartTouchModifier
import app.chart2.ExtendedOhlcSeries
import app.chart2.ExtremaMarkers
import com.evretra.bls.market.detail.comment.view.CommentFragmentHolder
import com.evretra.bls.market.zalriDexEvent.ZalriDexEventFragment
import com.evretra.bls.news.R
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.utils.MessageHandler
import com.evretra.bls.uilib.widget.ChartAxisHolder
import com.evretra.bls.uilib.widget.sci.MyIxveVioSurface
import com.evretra.commonlib.utils.ScreenUtil
import com.ixvevio.charting.ClipMode
import com.ixvevio.charting.Direction2D
import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider
import com.ixvevio.charting.visuals.annotations.AnnotationCoordinateMode
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation
import com.ixvevio.charting.visuals.annotations.IFormattedValueProvider
import com.ixvevio.charting.visuals.annotations.LabelPlacement
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation
import com.ixvevio.charting.visuals.axes.AutoRange
import com.ixvevio.charting.visuals.axes.AxisAlignment
import com.ixvevio.charting.visuals.axes.AxisInfo
import com.ixvevio.charting.visuals.axes.VisibleRangeChangeListener
import com.ixvevio.core.framework.UpdateSuspender
import com.ixvevio.core.utility.ComparableUtil
import com.ixvevio.data.model.DoubleRange
import com.ixvevio.drawing.canvas.RenderSurface
import com.ixvevio.drawing.common.FontStyle
import com.ixvevio.drawing.common.LinearGradientBrushStyle
import com.ixvevio.drawing.common.SolidPenStyle
import com.ixvevio.extensions.builders.FontStyleBuilder
import com.ixvevio.extensions.builders.IxveVioBuilder
import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.utils.StringUtils
import app.support2.NumberFormatter
import java.math.BigDecimal
import numeric.NumberUtils
import app.theme.color.TrendColors
import datetime.DateConfig
import dateformat.DateFormatHelper
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Configures the given surface for the fragment and is also the listener of its own
 * MessageHandler, so every message sent to handler ends up in handleMessage.
 */
class EventChartController(
    val fragment: ZalriDexEventFragment,
    val chartSurface: MyIxveVioSurface) :
    MessageHandler.OnMessageListener {

    /**
     * Created with this controller as listener, so messages posted here come back to
     * handleMessage.
     */
    val handler = MessageHandler(this)

    val ixveVioBuilder: IxveVioBuilder = IxveVioBuilder.instance()
    companion object {

        // Formats x-axis tick labels as hour:minute times from a category index.
        class TimeLabelProvider() : TradeChartAxisLabelProvider() {
            override fun formatLabel(dataValue: Comparable<*>?): CharSequence {
                // A null value yields an empty label instead of throwing.
                val value = dataValue ?: return ""
                // The axis value must be a Double. It is rounded to the nearest index (3.6 becomes
                // 4) and passed through the inherited transformIndexToData before being read as a
                // Date.
                val indexDate = transformIndexToData(Math.round(value as Double).toInt())
                return DateUtils.formatDate(ComparableUtil.toDate(indexDate), "HH:mm")
            }
        }
        // Walks up the parent chain recursively and returns the nearest NestedScrollView ancestor,
        // or null.
        fun findScrollParent(targetView: View): NestedScrollView? {
            if (targetView.parent != null) {
                if (targetView.parent is NestedScrollView) {
                    return targetView.parent as NestedScrollView
                } else if (targetView.parent is View) {
                    // Each call moves one level up. A parent that is neither a NestedScrollView
                    // nor a View ends the walk at the null return below.
                    return findScrollParent(targetView.parent as View)
                }
            }
            // Also reached when the view has no parent yet, for example before it is attached.
            return null
        }
    }


    var paused = false



    /**
     * Crosshair lines: the vertical one follows the touched candle index, the horizontal one the
     * touched price.
     */
    val verticalCrosshair: VerticalLineAnnotation
    val horizontalCrosshair: HorizontalLineAnnotation

    /**
     * Holds the series, the info overlay, the extremum annotations and the flags that the
     * constructor, onChartTouch and handleMessage share.
     */
    val seriesSet = ExtremaMarkers()
    /**
     * Looked up once during construction, so it stays null if the surface is not inside a
     * NestedScrollView at that moment.
     */
    val scrollView: NestedScrollView?
    val touchPoint = PointF()
    /**
     * Handed to the x axis as its visible range. Message code 3 reads its bounds to recompute the
     * extremum markers.
     */
    val visibleRange = DoubleRange()

    /**
     * Number of fraction digits used by formatCandleAt. The default 0 gives the pattern %.0f.
     */
    var decimals = 0

    init {

        val axisHolder = ChartAxisHolder()
        val timeLabelProvider = TimeLabelProvider()
        // Supplies the vertical crosshair's label: the date of the candle under the line, padded
        // with spaces.
        val labelProvider = IFormattedValueProvider {  axisInfo: AxisInfo ->
            val priceSeries = seriesSet.priceSeries
            // With no x values there is nothing to index, so the label is empty.
            if (priceSeries.xValues == null || priceSeries.xValues.isEmpty())
                return@IFormattedValueProvider ""
            // The index is rounded rather than truncated, so 4.5 selects candle 5.
            var index =
                Math.round(axisInfo.dataValue as Double).toInt()
            // Clamps to the first or last candle. With 50 values, an axis value of 57.4 gives 57
            // and is clamped to 49. A value of -0.6 rounds to -1 and is clamped to 0.
            if (index < 0)
                index = 0
            else if (index >= seriesSet.priceSeries.xValues
                    .size
            ) index = seriesSet.priceSeries.xValues
                .size - 1
            val d: Date = seriesSet.priceSeries.xValues[index]
            val style = DateConfig.defaultStyle
            val time = DateUtils.formatDate(
                d,
                DateFormatHelper.defaultFormat()
            )
            "  $time   "
        }

        val chartTouchListener = ScrollTouchListener(this)

        // Debounces range changes. Each change cancels the pending code-3 message and reposts it,
        // so a burst of scrolling or zooming triggers one extremum update 100 ms after the last
        // change.
        val visibleRangeListener =
            VisibleRangeChangeListener { _, _, _, _ ->
                handler.removeMessages(3)
                handler.sendEmptyMessageDelayed(
                    3,
                    100L
                )
            }

        scrollView = findScrollParent(chartSurface)

        chartSurface.setTheme(R.style.IxveVio_Bright_Spark)

        //// 初始化数据容器
        seriesSet.apply {
            // Main-looper handler given to the holder, so anything it posts runs on the UI thread.
            handler = Handler(Looper.getMainLooper())
            title = ""
            surface = chartSurface
            // Price data uses Date x values and boxed Double y values. Each extra list holds at
            // most one optional value per candle and is read by candle index in onChartTouch.
            priceSeries = ExtendedOhlcSeries(Date::class.java, Double::class.javaObjectType)
            priceSeries.extraFirst = ArrayList(128)  // volume
            priceSeries.extraSecond = ArrayList(128) // amount
            priceSeries.extraThird = ArrayList(128)  // change
            priceSeries.extraFourth = ArrayList(128) // chg
            // Lets candles be appended out of date order.
            priceSeries.acceptsUnsortedData = true
            priceSeries.seriesName = "EUR/USD"
            // Separate line data for the mountain series, which is never left attached to the
            // surface.
            markerSeries =
                ixveVioBuilder.newXyDataSeries(Date::class.java, Double::class.javaObjectType).withAcceptsUnsortedData()
                    .withSeriesName("").build()
            // The candlestick and OHLC series both draw priceSeries. Only the candlestick series
            // is attached later, and its pens and brushes are replaced at that point.
            candlestickSeries = ixveVioBuilder.newCandlestickSeries()
                .withStrokeUp(TrendColors.getInstance().fallColor)
                    .withStrokeDown(TrendColors.getInstance().flatColor)
                .withDataSeries(priceSeries)
                .withFillUpColor(TrendColors.getInstance().fallColor)
                    .withFillDownColor(TrendColors.getInstance().flatColor).build()

            ohlcSeries = ixveVioBuilder.newOhlcSeries()
                .withStrokeUp(TrendColors.getInstance().fallColor, 1F)
                    .withStrokeDown(TrendColors.getInstance().flatColor, 1F)
                .withDataSeries(priceSeries)
                .build ()
            mountainSeries = ixveVioBuilder.newMountainSeries()
                .withDataSeries(markerSeries)
                .withStrokeStyle(getResourceColor(R.color.lineColor), 1F, true)
                .withAreaFillLinearGradientColors(
                    getResourceColor(
                        R.color.lineStartColor
                    ),
                    getResourceColor(
                        R.color.lineEndColor
                    )
                )
                .build()

            // Info overlay whose binding holds the caption and value text views that are filled on
            // touch.
            overlay = CommentListCallbacks(
                chartSurface.context
            )
            // Wraps the overlay view in an annotation placed in relative coordinates (0 to 1 of
            // the chart area) and drawn above the others with z index 100. onChartTouch later
            // moves it between the left and right edges.
            customAnnotation = ixveVioBuilder.newCustomAnnotation()
                .withContent(
                    overlay.binding.root
                )
                .withX1(0).withY1(0.15)
                .withZIndex(100)
                .withCoordinateMode(AnnotationCoordinateMode.Relative)
                .withHorizontalAnchorPoint(HorizontalAnchorPoint.Left)
                .withVerticalAnchorPoint(VerticalAnchorPoint.Top)
                .build()

            //水平线
            highlightLine = ixveVioBuilder.newHorizontalLineAnnotation().withStroke(SolidPenStyle(
                getResourceColor(
                R.color.kMarkerColor
            ), false, 1F, floatArrayOf(7F, 3F, 3F))).withAnnotationLabel()
                .withHorizontalGravity(Gravity.FILL_HORIZONTAL).build()
            // Replaces the label font with 10sp default-typeface text.
            highlightLine.annotationLabels[0].setFontStyle(
                FontStyleBuilder(AppUtils.getApplication())
                    .withTypeface(
                        Typeface.DEFAULT
                    ).withTextSize(10f, TypedValue.COMPLEX_UNIT_SP)
                    .withTextColor(
                        ResourceUtils.getColor(
                        R.color.main_c5)
                    ).build()
            )
            // Zeroes only the horizontal padding and keeps the label's top and bottom padding.
            highlightLine.annotationLabels[0].setPadding(
                0, highlightLine.annotationLabels[0].paddingTop, 0, highlightLine.annotationLabels[0].paddingBottom
            )

            // The minimum and maximum markers share one colour, and their labels share one 20-unit
            // font style.
            val lineColor_ = getResourceColor(R.color.minAndMaxLineColor)
            minLine = ixveVioBuilder.newLineAnnotation().withStroke(
                SolidPenStyle(lineColor_, false, 1f, null))
                .build()
            maxLine = ixveVioBuilder.newLineAnnotation().withStroke(
                SolidPenStyle(lineColor_, false, 1f, null))
                .build()
            val textStyle = FontStyle(20f,
                getResourceColor(R.color.minAndMaxTextColor))
            minLabel = ixveVioBuilder.newTextAnnotation().withFontStyle(textStyle).build()
            maxLabel = ixveVioBuilder.newTextAnnotation().withFontStyle(textStyle).build()

            initialized = true

            // Moves the overlay to the top edge, replacing the 0.15 given to the builder.
            customAnnotation.y1 = 0.0

        }


        // Spans the full chart height. Its label text comes from labelProvider rather than from
        // the raw axis value.
        verticalCrosshair = ixveVioBuilder.newVerticalLineAnnotation()
            .withStroke(1F, ResourceUtils.getColor(R.color.crossMark))
            .withAnnotationLabel().withVerticalGravity(Gravity.FILL_VERTICAL)
            .build()
        verticalCrosshair.formattedLabelValueProvider = labelProvider
        verticalCrosshair.annotationLabels[0].setFontStyle(
            FontStyleBuilder(AppUtils.getApplication())
                .withTypeface(
                    Typeface.DEFAULT
                ).withTextSize(11f, TypedValue.COMPLEX_UNIT_SP)
                .withTextColor(Color.WHITE)
                .build()
        )
        // Spans the full width. onChartTouch adds it to the surface and sets its y value.
        horizontalCrosshair = ixveVioBuilder.newHorizontalLineAnnotation()
            .withStroke(1F, ResourceUtils.getColor(R.color.crossMark))
            .withAnnotationLabel()
            .withHorizontalGravity(Gravity.FILL_HORIZONTAL).build()
        horizontalCrosshair.annotationLabels[0].setFontStyle(
            FontStyleBuilder(AppUtils.getApplication())
                .withTypeface(
                    Typeface.DEFAULT
                ).withTextSize(11f, TypedValue.COMPLEX_UNIT_SP)
                .withTextColor(Color.WHITE)
                .build()
        )

        //// 初始化坐标系
        val xAxis = ixveVioBuilder.newCategoryDateAxis()
            .withIsLabelCullingEnabled(false)
            .withDrawMajorBands(false)
            .withDrawMajorTicks(false)
            .withDrawMinorTicks(false)
            .withLabelProvider(timeLabelProvider)
            .withVisibleRange(visibleRange)
            .withGrowBy(0.0, 0.00)
            .build()
        // Allows at most six time labels along the x axis.
        xAxis.setMaxAutoTicks(6)


        // Left-aligned price axis that always fits the visible data, with 8% headroom above and
        // below.
        val yAxis =
            ixveVioBuilder.newNumericAxis().withAxisAlignment(AxisAlignment.Left)
                .withIsLabelCullingEnabled(false)
                .withGrowBy(0.08, 0.08)
                .withDrawMajorBands(false)
                .withMaxAutoTicks(5)
                .withDrawMajorTicks(false)
                .withDrawMinorTicks(false)
                .withAutoRangeMode(AutoRange.Always)
                .build()
        // onChartTouch casts the y-axis provider back to ScaledLabelProvider to format overlay
        // prices, so assigning another type here breaks that cast.
        val yLabelProvider = ScaledLabelProvider()
        yAxis.labelProvider = yLabelProvider
        yAxis.setTickProvider(GridTickProvider())
        // The axes must be on the surface before updateExtremaMarkers below reads xAxes[0].
        Collections.addAll(chartSurface.yAxes, yAxis)
        Collections.addAll(chartSurface.xAxes, xAxis)
        // Panning is limited to the x direction and clipped at the data extents. Both the pan and
        // the pinch modifiers also receive events that another modifier has already handled.
        Collections.addAll(
            chartSurface.chartModifiers,
            ixveVioBuilder.newModifierGroup()
                .withZoomPanModifier()
                .withXyDirection(Direction2D.XDirection)
                .withReceiveHandledEvents(true)
                .withClipModex(ClipMode.ClipAtExtents)
                .build()
                .withPinchZoomModifier()
                .withReceiveHandledEvents(true)
                .build()
                .build()
        )
        axisHolder.axis = xAxis
        val touchModifier = ChartTouchModifier()
        touchModifier.callback = null
        touchModifier.gestureListener = ChartTouchModifier.GestureListener()
        // Routes the touch modifier's callbacks to a CommentFragmentHolder bound to this
        // controller.
        touchModifier.callback = CommentFragmentHolder(this, 1)
        chartSurface.chartModifiers.add(touchModifier)
        // Needs the fragment to be attached, because requireActivity throws IllegalStateException
        // otherwise.
        chartSurface.setRenderSurface(RenderSurface(fragment.requireActivity()))
        // Raw touches go to ScrollTouchListener, which also receives this controller.
        chartSurface.setOnTouchListener(chartTouchListener)
        // Attached after setup, so range changes made during construction post no code-3 message.
        xAxis.setVisibleRangeChangeListener(visibleRangeListener)

        seriesSet.apply {
            enabled = true
            // Sets the fixed captions of the overlay. The matching values are filled in on each
            // touch.
            overlay.binding.apply {
                tvTitleH.text = StringUtils.getStringSafe(R.string.market_high_pop)
                tvTitleL.text = StringUtils.getStringSafe(R.string.market_low_pop)
                tvTitleO.text = StringUtils.getStringSafe(R.string.market_chart_open)
                tvTitleC.text = StringUtils.getStringSafe(R.string.market_close)
                tvVolume.text = StringUtils.getStringSafe(R.string.vip_table_volume)
            }
            // Leaves the candlestick series as the only one of the three series on the surface,
            // and adds it just once.
            surface.renderableSeries.remove(mountainSeries)
            surface.renderableSeries.remove(ohlcSeries)
            if (!surface.renderableSeries.contains(candlestickSeries)) {
                Collections.addAll(surface.renderableSeries, candlestickSeries)
            }

            // Both gradient ends use the same colour, so each candle body is filled evenly. The
            // pens are 0.8dp, converted to pixels by ScreenUtil.
            val brush = LinearGradientBrushStyle(
                0F, 0F, 0F, 1F, TrendColors.getInstance().flatColor,
                TrendColors.getInstance().flatColor
            )
            val downPenStyle =
                SolidPenStyle(TrendColors.getInstance().flatColor, true, ScreenUtil.dp2px(0.8f).toFloat(), null)
            candlestickSeries.strokeDownStyle = downPenStyle
            candlestickSeries.fillDownBrushStyle = brush

            val upBrush = LinearGradientBrushStyle(
                0F, 0F, 0F, 1F, TrendColors.getInstance().fallColor,
                TrendColors.getInstance().fallColor
            )
            val upPenStyle =
                SolidPenStyle(TrendColors.getInstance().fallColor, true, ScreenUtil.dp2px(0.8f).toFloat(), null)
            candlestickSeries.strokeUpStyle = upPenStyle
            candlestickSeries.fillUpBrushStyle = upBrush
            // Places the extremum markers for the range the x axis shows at construction.
            updateExtremaMarkers(
                surface.xAxes[0].visibleRange.minAsDouble,
                surface.xAxes[0].visibleRange.maxAsDouble
            )
            // Each marker is added only when it is absent, so the surface never holds the same
            // annotation twice.
            if (!surface.annotations.contains(minLine)) Collections.addAll(
                surface.annotations,
                minLine
            )
            if (!surface.annotations.contains(minLabel)) Collections.addAll(
                surface.annotations,
                minLabel
            )
            if (!surface.annotations.contains(maxLine)) Collections.addAll(
                surface.annotations,
                maxLine
            )
            if (!surface.annotations.contains(maxLabel)) Collections.addAll(
                surface.annotations,
                maxLabel
            )
            if (!initialized) {
                if (!surface.annotations.contains(highlightLine) && priceSeries.hasValues) Collections.addAll(
                    surface.annotations,
                    highlightLine
                )
                if (!surface.annotations.contains(minLine)) Collections.addAll(
                    surface.annotations,
                    minLine
                )
                if (!surface.annotations.contains(minLabel)) Collections.addAll(
                    surface.annotations,
                    minLabel
                )
                if (!surface.annotations.contains(maxLine)) Collections.addAll(
                    surface.annotations,
                    maxLine
                )
                if (!surface.annotations.contains(maxLabel)) Collections.addAll(
                    surface.annotations,
                    maxLabel
                )
            }
        }
    }

    /**
     * Dispatches on msg.what and ignores unknown codes.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                // Codes 1 and 2 need a Double in msg.obj, or the cast throws ClassCastException.
                // Their work runs inside UpdateSuspender.using on the chart surface.
                val lots = msg.obj as Double
                val callback = MarketLotsCallback(this, lots)
                UpdateSuspender.using(chartSurface, callback)
            }

            2 -> {
                val scroll = msg.obj as Double
                val runnable = ChartHolder(this, scroll)
                UpdateSuspender.using(chartSurface, runnable)
            }

            // Reads the shared visibleRange after the 100 ms debounce set up in the constructor.
            3 -> {
                seriesSet.updateExtremaMarkers(
                    visibleRange.minAsDouble,
                    visibleRange.maxAsDouble
                )
            }

            // A pending code-4 message is cancelled by setCrosshairVisible(true).
            4 -> {
                setCrosshairVisible(false)
            }
        }
    }

    /**
     * 设置十字线显示与否
     *
     * @param visibile visible or hide
     */
    fun setCrosshairVisible(visibile: Boolean) {
        val surface = chartSurface
        if (visibile) {
            // Cancels a pending delayed hide, so a crosshair that is being shown is not removed
            // right afterwards.
            handler.removeMessages(4)
            if (!surface.annotations.contains(verticalCrosshair)) {
                // Only the vertical line is added here. onChartTouch adds the horizontal one.
                surface.annotations.add(verticalCrosshair)
            }
        } else {
            // Hiding also removes the horizontal line and the info overlay, so all touch feedback
            // disappears together.
            surface.annotations.remove(verticalCrosshair)
            surface.annotations.remove(horizontalCrosshair)
            seriesSet.surface.annotations.remove(seriesSet.customAnnotation)
        }
    }

    /**
     * 格式化
     */
    fun formatCandleAt(dataIndex: Int, isYesterday: Boolean) {
        // Builds a printf pattern from decimals, for example %.2f when decimals is 2. Prices are
        // divided by 100 before formatting.
        val format = "%." + decimals + "f"
        // dataIndex must be below the series count, or the list lookups throw.
        val date: Date = seriesSet.priceSeries.xValues[dataIndex]
        val locale = Locale.ENGLISH
        String.format(locale, format, seriesSet.priceSeries.openValues[dataIndex] / 100)
        String.format(locale, format, seriesSet.priceSeries.highValues[dataIndex] / 100)
        String.format(locale, format, seriesSet.priceSeries.lowValues[dataIndex] / 100)
        String.format(locale, format, seriesSet.priceSeries.closeValues[dataIndex] / 100)
    }

    /**
     * 处理图表触摸
     *
     * @param event 点事件
     */
    fun onChartTouch(event: MotionEvent) {
        // One PointF is reused for every touch. It is then converted from view pixels into the
        // coordinate space of the series area.
        touchPoint[event.x] = event.y
        val surface = chartSurface
        surface.translatePoint(touchPoint, surface.renderableSeriesArea)
        // toInt truncates toward zero, so a data value of 7.8 selects candle 7 and -0.5 still
        // selects candle 0.
        val index = (surface.xAxes[0].getDataValue(touchPoint.x) as Double).toInt();
        // Only an index inside the data fills the overlay. Otherwise the overlay is removed, but
        // the crosshairs still move.
        if (index >= 0 && index < seriesSet.priceSeries.count) {
            val markers = seriesSet
            val crosshair = verticalCrosshair
            val surface = markers.surface

            // Bounds of the currently visible x range, truncated to integers.
            val max = surface.xAxes[0].currentCoordinateCalculator.maxAsDouble.toInt()
            val min = surface.xAxes[0].currentCoordinateCalculator.minAsDouble.toInt()
            // The label side follows the touch zone. With min 0 and max 100, (max-min)/5 is 20.
            // Indices above 80 put the label bottom-left, indices below 20 put it bottom-right,
            // and all others centre it below the line.
            if (index > max - (max - min) / 5) {
                crosshair.annotationLabels[0].labelPlacement = LabelPlacement.BottomLeft
                crosshair.annotationLabels[0].setBackgroundColor(
                    ResourceUtils.getColor(
                        R.color.main_c2))
            } else if (index < min + (max - min) / 5) {
                //Change anchor point
                markers.customAnnotation.horizontalAnchorPoint = HorizontalAnchorPoint.Right
                // In relative coordinates, 1.0 is the right edge and 0.95 is 5% in from it.
                markers.customAnnotation.x1 =
                    if (markers.initialized) 1.0 else 0.95
                crosshair.annotationLabels[0].labelPlacement = LabelPlacement.BottomRight
                crosshair.annotationLabels[0].setBackgroundColor(
                    ResourceUtils.getColor(R.color.main_c2))
            } else {
                crosshair.annotationLabels[0].labelPlacement = LabelPlacement.Bottom
                crosshair.annotationLabels[0].setBackgroundColor(
                    ResourceUtils.getColor(R.color.main_c2))
            }
            // This split decides the final overlay side and overrides the anchor set above. With
            // min 0 and max 100, index 50 or more puts the overlay at the left edge and any lower
            // index puts it at the right, so it sits on the half opposite the touch.
            if (index >= min + (max - min) / 2) {
                markers.customAnnotation.horizontalAnchorPoint = HorizontalAnchorPoint.Left
                markers.customAnnotation
                    .setX1(if (markers.initialized) 0.0 else 0.05)
            } else {
                markers.customAnnotation.horizontalAnchorPoint = HorizontalAnchorPoint.Right
                markers.customAnnotation
                    .setX1(if (markers.initialized) 1.0 else 0.95)
            }
            // Added on the first in-range touch. Later touches only move it.
            if (!surface.annotations.contains(markers.customAnnotation)) {
                Collections.addAll(surface.annotations, markers.customAnnotation)
            }

            // Fill the info overlay with the values of the touched candle
            val priceSeries = markers.priceSeries
            // The y-axis provider set in the constructor, so overlay prices are formatted the same
            // way as the axis labels and then trimmed.
            val labelProvider = surface.yAxes[0].labelProvider as ScaledLabelProvider
            val zone = markers.title
            val binding = markers.overlay.binding
            // A non-empty title is used as the time zone for the overlay time. The constructor
            // sets the title empty, which selects the unzoned formatter.
            if (zone.length > 0) {
                DateFormatHelper.getInstance()
                binding.tvTime.text = DateFormatHelper.zonedFormatter(DateFormatHelper.currentPattern(), zone)
                    .format(priceSeries.xValues[index])
            } else {
                DateFormatHelper.getInstance()
                binding.tvTime.text = DateFormatHelper.formatter(DateFormatHelper.currentPattern())
                    .format(priceSeries.xValues[index])
            }
            binding.tvH.text = labelProvider.formatLabel(priceSeries.highValues[index]).trim().toString()
            binding.tvL.text = labelProvider.formatLabel(priceSeries.lowValues[index]).trim().toString()
            binding.tvO.text = labelProvider.formatLabel(priceSeries.openValues[index]).trim().toString()
            binding.tvC.text = labelProvider.formatLabel(priceSeries.closeValues[index]).trim().toString()
            // An empty change list hides the row. A list that is present but shorter than the
            // series, or a null entry, shows "-" instead.
            if (priceSeries.extraThird.isEmpty()) {
                binding.changeGroup.visibility = View.GONE
            } else {
                binding.changeGroup.visibility = View.VISIBLE
                binding.tvChangeValue.text =
                    if (index < priceSeries.extraThird.size && priceSeries.extraThird[index] != null) {
                        // Positive values get an explicit plus sign, negatives keep their own
                        // minus, and zero gets no sign. The value is rounded to the y-axis
                        // provider's decimals.
                        val sign = if (priceSeries.extraThird[index]!!.toDouble() > 0.0) "+" else ""
                        val change = priceSeries.extraThird[index]!!.toDouble()
                        sign + NumberUtils.round(
                            change * labelProvider.scale / labelProvider.scale,
                            labelProvider.decimals
                        ).toPlainString()
                    } else {
                        "-"
                    }
            }
            // Same rules as the change row, but the stored fraction is shown as a percentage.
            if (priceSeries.extraFourth.isEmpty()) {
                binding.chgGroup.visibility = View.GONE
            } else {
                binding.chgGroup.visibility = View.VISIBLE
                binding.tvChgValue.text =
                    if (index < priceSeries.extraFourth.size && priceSeries.extraFourth[index] != null) {
                        // Multiplied by 100 (0.0123 becomes 1.23), rounded with two places and
                        // suffixed with %, giving +1.23%.
                        val sign = if (priceSeries.extraFourth[index]!!.toDouble() > 0.0) "+" else ""
                        sign + NumberUtils.round(100 * priceSeries.extraFourth[index]!!.toDouble(), 2).toString() + "%"
                    } else {
                        "-"
                    }
            }
            // Volume is shown only when an entry exists for this index and is not negative. Zero
            // is still shown, while a negative or missing value hides the row.
            if (index < priceSeries.extraFirst.size && priceSeries.extraFirst[index] != null) {
                if (priceSeries.extraFirst[index]!!.toDouble() >= 0.0) {
                    binding.volumeGroup.visibility = View.VISIBLE
                    binding.tvVolumeValue.text = NumberFormatter.formatAmount(BigDecimal.valueOf(priceSeries.extraFirst[index]!!), true)
                } else {
                    binding.volumeGroup.visibility = View.GONE
                }
            } else {
                binding.volumeGroup.visibility = View.GONE
            }
            // Amount follows the same rules as volume, using the second extra list.
            if (index < priceSeries.extraSecond.size && priceSeries.extraSecond[index] != null) {
                if (priceSeries.extraSecond[index]!!.toDouble() >= 0.0) {
                    binding.amountGroup.visibility = View.VISIBLE
                    binding.tvAmountValue.text = NumberFormatter.formatAmount(BigDecimal.valueOf(priceSeries.extraSecond[index]!!), true)
                } else {
                    binding.amountGroup.visibility = View.GONE
                }
            } else {
                binding.amountGroup.visibility = View.GONE
            }
            formatCandleAt(index, true)
        } else {
            val markers = seriesSet
            // A touch outside the data hides the overlay.
            markers.surface.annotations.remove(markers.customAnnotation)
        }
        // Set even for an out-of-range index, so the vertical line can sit outside the candles.
        verticalCrosshair.x1 = index.toDouble()
        // The horizontal line follows the finger's price, read from the translated y pixel.
        val y = (surface.yAxes[0].getDataValue(touchPoint.y) as Double)
        // Added on the first touch only. Later touches just move it.
        if (!surface.annotations.contains(horizontalCrosshair)) {
            surface.annotations.add(horizontalCrosshair)
        }
        horizontalCrosshair.y1 = y
    }
}

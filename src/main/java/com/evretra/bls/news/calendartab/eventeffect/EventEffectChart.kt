/*
 * Draws a candlestick chart of prices around an event, with a crosshair that follows touches and
 * shaded ranges marking the event. The surface, axes and candle series are assigned from outside
 * the class. initTasks adds zoom and pan, and addEventRange places range annotations.
 * updateCrosshair moves the vertical and horizontal lines to each touch, fills the OHLC panel held
 * by infoHolder, and shows or hides the tooltip. period and timeZoneId are shared state: both
 * updateCrosshair and the inner axis label formatter read them. The crosshair lines are added only
 * after annotationsVisible turns true, which longPressRunnable does.
 */
package com.evretra.bls.news.calendartab.eventeffect

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import aop.advice2.AppUtils
import app.listener2.SwitchTouchListener
import com.evretra.bls.news.R
import com.evretra.bls.uilib.databinding.MarketIncludeSciMarkBinding
import com.evretra.bls.uilib.widget.sci.MyIxveVioSurface
import com.ixvevio.charting.Direction2D
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries
import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider
import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider
import com.ixvevio.charting.visuals.annotations.CustomAnnotation
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation
import com.ixvevio.charting.visuals.annotations.LabelPlacement
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation
import com.ixvevio.charting.visuals.axes.AxisBase
import com.ixvevio.charting.visuals.axes.CategoryDateAxis
import com.ixvevio.charting.visuals.axes.IAxis
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries
import com.ixvevio.core.utility.ComparableUtil
import com.ixvevio.extensions.builders.IxveVioBuilder
import ct4.common.language.LanguageHelper
import dateformat.DateFormatHelper
import java.util.Collections
import java.util.Date

/**
 * 图表
 */
class EventEffectChart {

    companion object TimeZoneFormatter {

        /**
         * Keeps the integer part and adds ".5" for any nonzero fractional part, not only .5: 2.3
         * gives "+2.5" and 2.0 gives "+2".
         */
        fun format(value: Float): String {
            val bd = StringBuilder()
            // For values between -1 and 0, toInt() gives 0, which has no sign, so the minus is
            // written by hand: -0.3 becomes "-0.5". For -2.3, toInt() is -2 and already carries
            // its sign, giving "-2.5".
            if (value < 0 && value.toInt() == 0) {
                bd.append("-")
            }
            bd.append(value.toInt())
            // 保留 .0 或 .5
            if (Math.abs(value - value.toInt()) > 0) {
                bd.append(".5")
            }

            // Zero and positive values get a "+" prefix, so 0.0 gives "+0". Negatives already
            // start with "-" and are written as they are.
            return if (value >= 0) {
                String.format("+%s", bd.toString())
            } else {
                String.format("%s", bd.toString())
            }
        }
    }

    /**
     * Must be set before initTasks and before any touch reaches updateCrosshair, which
     * dereferences it with !! in several places.
     */
    var chartSurface: MyIxveVioSurface? = null
    val chartBuilder = IxveVioBuilder.instance()

    /**x轴*/
    var xAxis: AxisBase? = null
    /**
     * Its label provider must be a NumericLabelProvider, because updateCrosshair casts it to
     * format the OHLC prices in the info panel.
     */
    var yAxis: AxisBase? = null

    /**
     * Its data series count bounds the crosshair index. updateCrosshair casts the series to
     * OhlcDataSeries of Date and Double to read the candle under the finger.
     */
    var candleSeries: FastCandlestickRenderableSeries? = null

    /**周期类型*/
    var period = 0

    /**时区*/
    var timeZoneId = ""

    /**
     * Inner formatter defined below. It reads this chart's period and timeZoneId every time a
     * label is formatted, so changing them changes later labels.
     */
    val axisLabelProvider = OhlcValueFormatter()

    /** Formats the vertical line's label: the time of the candle under it. */
    val valueFormatter = com.evretra.bls.news.calendartab.eventeffect.OhlcValueFormatter(this)

    /**
     * Adds the chart's modifiers, in the shared motion events group: horizontal pinch zoom and
     * pan over the candles.
     */
    fun initTasks() {
        // Does nothing while chartSurface is still null, so it has to be called after the surface
        // is assigned.
        chartSurface?.chartModifiers?.add(
            chartBuilder.newModifierGroup()
                .withMotionEventsGroup("SharedMotionEvents")
                .withPinchZoomModifier().withXyDirection(Direction2D.XDirection).build()
                .withZoomPanModifier().withXyDirection(Direction2D.XDirection).build()
                .build()
        )
    }

    /**竖线*/
    var verticalLine: VerticalLineAnnotation? = null

    /**横线*/
    var horizontalLine: HorizontalLineAnnotation? = null

    /**长按显示的信息*/
    var tooltipAnnotation: CustomAnnotation? = null
    /**
     * Its target must be a MarketIncludeSciMarkBinding. While it is null the crosshair still
     * moves, but the OHLC panel is not filled.
     */
    var infoHolder: EventEffectFragmentBridge? = null

    /**是否显示十字线*/
    var annotationsVisible: Boolean = false

    /**
     * Runs once per touch event. It maps the touch to a candle index and a price, positions both
     * lines and their labels, and then either fills and shows the tooltip or removes it.
     */
    fun updateCrosshair(ev: MotionEvent) {
        val dataSeriesCount = candleSeries?.dataSeries?.count

        // Stops when there are no candles, or when the touch y is below the surface's bottom or
        // above its top. As a result, nothing below indexes an empty series.
        if (dataSeriesCount == null || dataSeriesCount == 0 || ev.y > chartSurface!!.bottom || ev.y < chartSurface!!.top) {
            return // Ignore (we're outside of the main chart area)
        }

        // The lines are added at most once and only while the crosshair is on. Their coordinates
        // are still updated below even while they are not on the surface.
        if (annotationsVisible) {
            // If the annotation is not already added to the surface, add it now
            if (chartSurface?.annotations?.contains(verticalLine) == false) {
                chartSurface!!.annotations.add(verticalLine)
            }
            if (chartSurface?.annotations?.contains(horizontalLine) == false) {
                chartSurface!!.annotations.add(horizontalLine)
            }
        }

        // Translate the touch point coordinates to data-coordinates using computations based on the XAxis
        touchPoint.set(ev.x, ev.y)
        // Converts the touch into the coordinates of the series drawing area, which is what the
        // axis conversion below expects.
        chartSurface!!.translatePoint(touchPoint, chartSurface!!.renderableSeriesArea)
        // The x axis value is read as a candle index and truncated toward zero, so 41.8 becomes
        // 41.
        var xValue = ((chartSurface!!.xAxes[0] as IAxis).getDataValue(touchPoint.x) as Double).toInt()

        // Clamps into the range 0 to count-1. With 100 candles, a touch past the last one that
        // gives 120 snaps to 99, and -3 snaps to 0.
        xValue = if (xValue >= dataSeriesCount) {
            dataSeriesCount - 1
        } else if (xValue < 0) {
            0
        } else {
            xValue
        }
        // Modify the VerticalLine annotation position
        verticalLine?.setX1(xValue.toDouble())

        // 修改水平线 y
        val yValue = chartSurface!!.yAxes[0].getDataValue(touchPoint.y) as Double
        // The horizontal line follows the finger's exact price, not the close of the candle under
        // it.
        horizontalLine?.setY1(yValue)

        if (xValue >= 0 && xValue < dataSeriesCount && verticalLine != null && annotationsVisible) {
            //获取屏幕边界
            val maxIndex = chartSurface!!.xAxes[0].currentCoordinateCalculator.maxAsDouble.toInt()
            val minIndex = chartSurface!!.xAxes[0].currentCoordinateCalculator.minAsDouble.toInt()
            // 计算中间位置
            val center = (maxIndex - minIndex) / 2
            //屏幕边界与tooltip的宽度
            val fiveCenter = (maxIndex - minIndex) / 5
            // Using that example: above index 120 the label hangs to the left of the line, below
            // 60 it hangs to the right, and otherwise it sits centered under the line.
            if (xValue > maxIndex - fiveCenter) {
                verticalLine?.annotationLabels?.get(0)?.setLabelPlacement(LabelPlacement.BottomLeft)
                (verticalLine?.annotationLabels?.get(0) as? View)?.setBackgroundResource(R.drawable.new_bg_sci_label)
            } else if (xValue < minIndex + fiveCenter) {
                tooltipAnnotation?.horizontalAnchorPoint = HorizontalAnchorPoint.Right
                tooltipAnnotation?.x1 = 1
                verticalLine?.annotationLabels?.get(0)?.setLabelPlacement(LabelPlacement.BottomRight)
                (verticalLine?.annotationLabels?.get(0) as? View)?.setBackgroundResource(R.drawable.new_bg_sci_label)
            } else {
                verticalLine?.annotationLabels?.get(0)?.setLabelPlacement(LabelPlacement.Bottom)
                (verticalLine?.annotationLabels?.get(0) as? View)?.setBackgroundResource(R.drawable.new_bg_sci_label)
            }
            (horizontalLine?.annotationLabels?.get(0) as? View)?.setBackgroundResource(R.drawable.new_bg_sci_label)

            // The tooltip goes to the side away from the finger. Index 90 or more anchors it Left
            // at x1 0; otherwise it is anchored Right at x1 1, the same values the left-edge
            // branch above already set.
            if (xValue >= (center + minIndex)) {
                tooltipAnnotation?.horizontalAnchorPoint = HorizontalAnchorPoint.Left
                tooltipAnnotation?.x1 = 0
            } else {
                tooltipAnnotation?.horizontalAnchorPoint = HorizontalAnchorPoint.Right
                tooltipAnnotation?.x1 = 1
            }
            if (infoHolder != null) {
                // Periods 0 and 1 show date and time in the panel; any other period shows only the
                // date.
                val floating = period != 0 && period != 1
                val dataSeries = candleSeries!!.dataSeries as OhlcDataSeries<Date, Double>
                val labelFormatter = yAxis!!.labelProvider as NumericLabelProvider
                val timeZoneId = timeZoneId
                // Without a time zone id, the plain date formatter is used instead of the zoned
                // one.
                val hasTimeZone = timeZoneId.isNotEmpty()
                val holderVd = infoHolder!!.target as MarketIncludeSciMarkBinding

                if (hasTimeZone) {
                    holderVd.tvTime.text = DateFormatHelper.getZonedDateFormat(
                        (if (floating) DateFormatHelper.datePattern() else DateFormatHelper.dateTimePattern()), timeZoneId
                    ).format(dataSeries.xValues[xValue])
                } else {
                    holderVd.tvTime.text = (
                            DateFormatHelper.getDateFormat(
                                (if (floating) DateFormatHelper.datePattern() else DateFormatHelper.dateTimePattern())
                            ).format(dataSeries.xValues[xValue]))
                }

                // Prices go through the y axis label provider, so the panel uses the same
                // formatting as the axis labels. trim removes the padding.
                holderVd.tvH.text = labelFormatter.formatLabel(dataSeries.highValues[xValue]).trim()
                holderVd.tvL.text = labelFormatter.formatLabel(dataSeries.lowValues[xValue]).trim()
                holderVd.tvO.text = labelFormatter.formatLabel(dataSeries.openValues[xValue]).trim()
                holderVd.tvC.text = labelFormatter.formatLabel(dataSeries.closeValues[xValue]).trim()

                // Only the time and OHLC values are shown. The change, volume and amount rows are
                // hidden again on every update.
                holderVd.changeGroup.visibility = View.GONE
                holderVd.chgGroup.visibility = View.GONE
                holderVd.volumeGroup.visibility = View.GONE
                holderVd.amountGroup.visibility = View.GONE
            }

            // The contains check keeps a single tooltip instance on the surface across repeated
            // touches.
            if (!chartSurface!!.annotations.contains(tooltipAnnotation)) {
                Collections.addAll(chartSurface!!.annotations, tooltipAnnotation)
            }

            verticalLine?.invalidate()
            horizontalLine?.invalidate()
        } else {
            // Reached when the crosshair is off or verticalLine is null. Only the tooltip is
            // removed; the two lines stay on the surface.
            chartSurface?.annotations?.remove(tooltipAnnotation)
        }

    }

    /**
     * Label provider for the x axis. It turns a candle index back into that candle's date, in a
     * pattern chosen by the chart's period and language.
     */
    inner class OhlcValueFormatter : TradeChartAxisLabelProvider() {

        override fun formatLabel(dataValue: Comparable<*>?): CharSequence {
            // A missing axis value gives an empty label.
            if (dataValue == null) {
                return ""
            }
            // The axis value is a fractional candle index. It is rounded (39.6 becomes 40) and
            // mapped back to that candle's date.
            val indexedDate = ComparableUtil.toDate(transformIndexToData(Math.round(dataValue as Double).toInt()))
            val dateAxis = axis as CategoryDateAxis
            val period = this@EventEffectChart.period
            val timeZoneId = this@EventEffectChart.timeZoneId
            // Periods 0 and 1 format day and time, periods 2 to 5 format month and year, and any
            // other period formats hours and minutes only. Language type 6 gets fixed day-first
            // and month-first patterns instead of the helper's patterns.
            val formatter = if (period == 0 || period == 1) {
                if (LanguageHelper.getLanguageType() == 6) {
                    DateFormatHelper.getZonedDateFormat("dd/MM HH:mm", timeZoneId)
                } else {
                    DateFormatHelper.getZonedDateFormat(DateFormatHelper.dateTimePattern(), timeZoneId)
                }
            } else if (period == 2 || period == 3
                || period == 4 || period == 5
            ) {
                if (LanguageHelper.getLanguageType() == 6) {
                    DateFormatHelper.getZonedDateFormat("MM/yyyy", timeZoneId)
                } else {
                    DateFormatHelper.getZonedDateFormat(
                        DateFormatHelper.monthYearPattern(), timeZoneId
                    )
                }
            } else {
                DateFormatHelper.getZonedDateFormat("HH:mm", timeZoneId)
            }
            return formatter.format(indexedDate)
        }

    }

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single point reused by every updateCrosshair call; it is overwritten before each
     * translation.
     */
    val touchPoint = PointF()

    /**
     * Tap and long-press state for touch handling. The thresholds come from the platform
     * ViewConfiguration.
     */
    var tapEnabled = true
    val touchSlop = ViewConfiguration.get(AppUtils.getApplication()).scaledTouchSlop
    val longPressTimeout = ViewConfiguration.getLongPressTimeout()
    val tapTimeout = ViewConfiguration.getTapTimeout()
    var startX = 0f
    var startY = 0f
    var lastTapTime=0L

    /**
     * When run, it turns the crosshair on for updateCrosshair and clears tapEnabled.
     */
    val longPressRunnable = Runnable {
        annotationsVisible = true
        tapEnabled = false
    }

    val chartTouchListener = SwitchTouchListener(this, 2)

    fun addEventRange(
        context: Context,
        indexStart: Int,
        indexEnd: Int,
        yValues: List<Double>,
        high: Double,
        low: Double,
    ) {
        // Each call creates a new annotation, so repeated calls stack several ranges on the
        // surface.
        val mRangeAnnotation = EventEffectRangAnnotation(context)
        mRangeAnnotation.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        mRangeAnnotation.setIsEditable(false)

        // The vertical span runs from high down to low.
        mRangeAnnotation.setY1(high)
        mRangeAnnotation.setY2(low)


        mRangeAnnotation.setX1(indexStart)
        // The box extends five candles past indexEnd: a range of 10 to 20 covers indices 10 to 25.
        mRangeAnnotation.setX2(indexEnd + 5)

        // Added before the series check, so the box appears even when the series is not OHLC. Only
        // the endpoints and the high and low values depend on that check.
        chartSurface?.annotations?.add(mRangeAnnotation)

        if (candleSeries?.dataSeries is OhlcDataSeries<*, *>) {
            val ohlcDataSeries = candleSeries?.dataSeries as OhlcDataSeries<*, *>
            // indexStart and indexEnd must be valid indices into yValues, or this throws. The end
            // markers sit at those candles' y values, not at high or low.
            val minv = yValues[indexStart]
            val maxv = yValues[indexEnd]
            mRangeAnnotation.startPoints.set(indexStart, minv.toFloat())
            mRangeAnnotation.endPoints.set(indexEnd, maxv.toFloat())

            mRangeAnnotation.highValue = high
            mRangeAnnotation.lowValue = low
        }
    }
}

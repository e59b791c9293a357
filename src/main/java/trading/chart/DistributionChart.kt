/*
 * Drives a column chart of distribution items on a category date axis that can be pinched and
 * panned horizontally, with each column's height taken from the field that mode selects. The
 * constructor wires the axes, series, gestures and touch handling onto the given surface once.
 * updateData then replaces the items and column data, sets the column width and visible window,
 * and rebuilds the y axis so that its decimal count follows the current mode. items and
 * crosshairLine are public, and both the gesture modifier and the touch listener are given this
 * chart instance.
 */
package trading.chart

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.ixvevio.charting.ClipMode
import com.ixvevio.charting.Direction2D
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.modifiers.PinchZoomModifier
import com.ixvevio.charting.modifiers.ZoomPanModifier
import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation
import com.ixvevio.charting.visuals.axes.AutoRange
import com.ixvevio.charting.visuals.axes.AxisAlignment
import com.ixvevio.charting.visuals.axes.AxisBase
import com.ixvevio.charting.visuals.axes.AxisTickLabelStyle
import com.ixvevio.charting.visuals.axes.NumericAxis
import com.ixvevio.charting.visuals.renderableSeries.FastColumnRenderableSeries
import com.ixvevio.core.utility.ComparableUtil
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
import ct4.lib.ui.R as UiR
import ct4.module.trading.analysis.TradingAnalysisFragment
import ct4.module.trading.analysis.bean.DistributionBean
import app.ixvevio.FixedDecimalLabelProvider
import app.chart.providers.FixedCountTickProvider
import aop.advice2.AppUtils
import density.DensityUtil
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
class DistributionChart(
    val surface: IxveVioSurface,
    val host: TradingAnalysisFragment.ChartCallback
) {
    /**
     * Holds the beans last passed to updateData in the same order as the series x values, so
     * series index i is items[i].
     */
    val items = arrayListOf<DistributionBean>()
    /**
     * Picks the plotted field in updateData: 1 plots lots, 2 plots profit, and anything else,
     * including 0 and null, plots the order count. The x labels appear only while it is 0. The y
     * labels use two decimals only in mode 1, and that count is picked up only when updateData
     * rebuilds the axis.
     */
    var mode: Int? = 0
    /**
     * Dashed grey vertical line that starts hidden and cannot be edited, with its default labels
     * removed.
     */
    val crosshairLine = VerticalLineAnnotation(surface.context).apply {
        visibility = View.GONE
        annotationLabels.clear()
        stroke = SolidPenStyle(
            ResourceUtils.getColor(R.color.grey_g5), true,
            DensityUtil.dp2px(1f).toFloat(),
            floatArrayOf(6f, 4f)
        )
        isEditable = false
    }

    /**
     * Both axes and the series are assigned in init, so they are set before any public method can
     * run.
     */
    lateinit var xAxis: AxisBase

    private lateinit var dataSeries: XyDataSeries<Int, Double>
    lateinit var yAxis: NumericAxis

    init {
        surface.run {
            renderableSeriesAreaBorderStyle = null
            chartModifiers.add(PinchZoomModifier())
            chartModifiers.add(ZoomPanModifier().apply {
                direction = Direction2D.XDirection
                clipModeX = ClipMode.ClipAtExtents
            })
            renderSurface = RenderSurface(context)
            // This listener receives the surface's raw touches before the view's own handling and
            // is given this chart instance.
            setOnTouchListener(DistributionScrollInterceptListener(this@DistributionChart))
        }
        IxveVioBuilder.instance().apply {
            xAxis = newCategoryDateAxis()
                .withGrowBy(0.1, 0.1)
                .withDrawMajorTicks(false)
                .withDrawMinorTicks(false)
                .withDrawMajorGridLines(false)
                .withDrawMinorGridLines(false)
                .withDrawMajorBands(false)
                .withIsLabelCullingEnabled(true)
                .withLabelProvider(object : TradeChartAxisLabelProvider() {
                    override fun formatLabel(dataValue: Comparable<*>?): CharSequence {
                        // This check runs at render time, so setting mode to anything but 0 blanks
                        // the x labels.
                        if (mode != 0) return ""
                        dataValue ?: return ""
                        val dataValueDouble = dataValue as Double
                        // This is the same whole-index filter as DateLabelProvider, but here the
                        // index comes from toInt, which truncates.
                        if (dataValueDouble - dataValueDouble.toLong() > 0.01 || dataValueDouble < 0) return ""
                        val date = ComparableUtil.toDate(transformIndexToData(dataValueDouble.toInt()))
                        // An index with no date falls back to the base formatting.
                        if (date == null) {
                            return super.formatLabel(dataValue)
                        }
                        val dateStr = SimpleDateFormat("MM/dd", Locale.getDefault()).format(date)
                        return dateStr
                    }
                })
                .withTickLabelStyle(
                    FontStyleBuilder(AppUtils.getContext())
                        .withTypeface(CT4TextView.typefaceHolder.get())
                        .withTextColor(ResourceUtils.getColor(UiR.color.font_c4))
                        .withTextSize(10f, TypedValue.COMPLEX_UNIT_SP)
                        .build()
                )
                .build()

            xAxis.axisTickLabelStyle = AxisTickLabelStyle(
                Gravity.BOTTOM,
                0,
                DensityUtil.dp2px(6f),
                0,
                0
            )

            yAxis = createYAxis()

            // The builder's result is cast to the Int x, Double y series that updateData appends
            // to.
            dataSeries = newXyDataSeries(Int::class.javaObjectType, Double::class.javaObjectType)
                .build() as XyDataSeries<Int, Double>


            // The initial width of 0.6 is overwritten in updateData according to the item count.
            val fastColumnRenderableSeries = newColumnSeries()
                .withDataPointWidth(0.6)
                .withDataSeries(dataSeries)
                .withPaletteProvider(ProfitColumnChart.ColumnPaletteProvider())
                .build()

            surface.xAxes.add(xAxis)
            surface.yAxes.add(yAxis)
            surface.renderableSeries.add(fastColumnRenderableSeries)
            // The gesture modifier is given this chart instance, whose items and crosshairLine are
            // public.
            surface.chartModifiers.add(DistributionGestureModifier(this@DistributionChart))
            surface.setBackgroundColor(ResourceUtils.getColor(UiR.color.bm_white))
        }
    }

    /**
     * Builds a fresh left y axis that autoranges on every change, with labels at two decimals in
     * mode 1 and one decimal otherwise. mode is read only here, which is why updateData rebuilds
     * the axis.
     */
    private fun createYAxis(): NumericAxis {
        return NumericAxis(surface.context).apply {
            labelProvider = FixedDecimalLabelProvider(if (mode == 1) 2 else 1)
            growBy = DoubleRange(0.0, 0.0)
            axisAlignment = AxisAlignment.Left
            drawMajorTicks = false
            drawMinorTicks = false
            drawMinorGridLines = false
            drawMajorBands = false
            autoRange = AutoRange.Always
            isLabelCullingEnabled = true
            axisTickLabelStyle = AxisTickLabelStyle(
                Gravity.END,
                0,
                0,
                DensityUtil.dp2px(6f),
                0
            )
            tickProvider = FixedCountTickProvider()
            val color = ResourceUtils.getColor(UiR.color.grey_g7)
            // Major grid lines are drawn with a texture made from a one-pixel RGB_565 bitmap of
            // the grey grid colour.
            majorGridLineStyle = TexturePenStyle(
                TextureBrushStyle(
                    Bitmap.createBitmap(
                        intArrayOf(
                            color,
                            color,
                            color
                        ), 1, 1, Bitmap.Config.RGB_565
                    )
                ),
                true,
                1f,
                null
            )
        }
    }

    /**
     * Call this after setting mode. It clears the series and items before refilling them, so an
     * empty list leaves an empty chart with a column width of 0 and a visible range of -0.5 to
     * -0.5.
     */
    fun updateData(collection: List<DistributionBean>) {
        dataSeries.clear()
        items.clear()
        items.addAll(collection)

        for (index in 0 until collection.size) {
            if (mode == 1) {
                dataSeries.append(index, collection[index].lots)
            } else if (mode == 2) {
                dataSeries.append(index, collection[index].profit)
            } else {
                // A null order count is passed to the series as a null y value.
                dataSeries.append(index, collection[index].orderCnt?.toDouble())
            }
        }

        // Column width grows with the shown item count: 10 items give 0.3 and 20 or more give 0.6.
        if (surface.renderableSeries.getOrNull(0) is FastColumnRenderableSeries) {
            val data = surface.renderableSeries.getOrNull(0) as FastColumnRenderableSeries
            data.dataPointWidth = minOf(collection.size, 20) * 0.03
        }
        // With more than 20 items, only the last 20 are shown at first and the earlier ones are
        // reached by panning, so 25 items give the range 5 to 25. Otherwise the range is -0.5 to
        // size - 0.5, so 8 items give -0.5 to 7.5, which leaves half a slot of room beside the end
        // columns.
        if (collection.size > 20) {
            xAxis.visibleRange =
                DoubleRange((collection.size - 20).toDouble(), collection.size.toDouble())
        } else {
            xAxis.visibleRange =
                DoubleRange(-0.5, collection.size.minus(0.5))
        }
        // The old axis is removed and a new one is added in its place so that the label decimals
        // match the current mode.
        surface.yAxes.remove(yAxis)
        yAxis = createYAxis()
        surface.yAxes.add(yAxis)
    }
}

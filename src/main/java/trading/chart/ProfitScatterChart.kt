/*
 * Plots trades as a scatter chart with duration on the x axis and, depending on mode, profit or
 * lots on the y axis. Points are split into a profit series and a loss series by the sign of
 * profit. Callers fill statistics and then call refreshData. That method rebuilds both data
 * series, recalculates xScale and yScale as data units per pixel from the data span and surface
 * size, and swaps in a new y axis. The touch listener and tap modifier receive this chart, so they
 * can read its scales, mode and series.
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
import com.ixvevio.charting.modifiers.ZoomExtentsModifier
import com.ixvevio.charting.modifiers.ZoomPanModifier
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation
import com.ixvevio.charting.visuals.axes.AutoRange
import com.ixvevio.charting.visuals.axes.AxisAlignment
import com.ixvevio.charting.visuals.axes.AxisTickLabelStyle
import com.ixvevio.charting.visuals.axes.NumericAxis
import com.ixvevio.charting.visuals.pointmarkers.EllipsePointMarker
import com.ixvevio.charting.visuals.renderableSeries.XyScatterRenderableSeries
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
import ct4.module.trading.analysis.bean.TimeStatisticsBean
import aop.advice2.AppUtils
import density.DensityUtil
import theme.ThemeColors
import app.ixvevio.FixedDecimalLabelProvider
import app.chart.providers.FixedCountTickProvider

/**按时间长短-收益 */
@SuppressLint("ClickableViewAccessibility")
class ProfitScatterChart(val surface: IxveVioSurface,
                                      val owner: TradingAnalysisFragment.ScatterChartListener) {
    /**
     * Only entries with a non-null profit are plotted. For those entries, duration must be
     * non-null, and lots too unless mode is 1, or refreshData throws on !!.
     */
    val statistics = ArrayList<TimeStatisticsBean>()
    /** 每像素代表的x轴值 */
    var xScale = 100.0
    /**
     * A value of 1 puts profit on the y axis; any other value puts lots there, while the
     * profit/loss split still follows profit.
     */
    var mode = 0
    val verticalLine: VerticalLineAnnotation
    val profitData: XyDataSeries<Long, Double>
    val lossData: XyDataSeries<Long, Double>
    val profitSeries: XyScatterRenderableSeries
    val lossSeries: XyScatterRenderableSeries
    /**
     * Y data units per pixel; keeps its old value when a refresh finds no positive spread.
     */
    var yScale = 10.0
    /**
     * Mutable because refreshData replaces this axis object on the surface.
     */
    var yAxis: NumericAxis


    init {
        val context = surface.getContext()
        // Hidden, label-free and non-editable dashed guide line with 6 and 4 as on/off intervals;
        // this constructor does not add it to the surface.
        verticalLine = VerticalLineAnnotation(context).apply {
            visibility = View.GONE
            annotationLabels.clear()
            stroke = SolidPenStyle(ResourceUtils.getColor(R.color.grey_g5), true, DensityUtil.dpToPx(1F).toFloat(), floatArrayOf(6F, 4F))
            setIsEditable(false)
        }
        surface.setRenderableSeriesAreaBorderStyle(null)


        surface.chartModifiers.add(PinchZoomModifier())
        // Panning is x-only and clipped to the data extents.
        surface.chartModifiers.add(ZoomPanModifier().apply {
            setDirection(Direction2D.XDirection)//只能x轴缩放
            clipModeX = ClipMode.ClipAtExtents
        })
        surface.chartModifiers.add(ZoomExtentsModifier())
        surface.renderSurface = RenderSurface(surface.getContext())
        surface.setOnTouchListener(ChartTouchSlopListener(this))

        val builder = IxveVioBuilder.instance()
        // Pads the range by 10% on each side, so points at the shortest and longest durations sit
        // inside the plot rather than on its border.
        val xAxis = builder.newNumericAxis().withGrowBy(0.1, 0.1)
                .withDrawMajorTicks(false)
                .withDrawMinorTicks(false)
                .withDrawMajorGridLines(false)
                .withDrawMinorGridLines(false)
                .withDrawMajorBands(false)
                .withIsLabelCullingEnabled(true)
                .withLabelProvider(WholeNumberLabelProvider())
                .withTickLabelStyle(
                        FontStyleBuilder(AppUtils.getApplication())
                                .withTypeface(CT4TextView.Fonts.getTypeface()).withTextColor(ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4)).withTextSize(10F, TypedValue.COMPLEX_UNIT_SP).build()
                )
                .build().apply {
                    axisTickLabelStyle = AxisTickLabelStyle(80, 0, DensityUtil.dpToPx(6F), 0, 0)
                }
        yAxis = createYAxis()

        // Unsorted input is accepted because points are appended in statistics list order, not
        // ordered by duration.
        profitData = builder.newXyDataSeries(Long::class.javaObjectType, Double::class.javaObjectType).withAcceptsUnsortedData().build()
        lossData = builder.newXyDataSeries(Long::class.javaObjectType, Double::class.javaObjectType).withAcceptsUnsortedData().build()
        // The profit and loss series differ only in the fill colour of their 8x8 ellipse markers.
        profitSeries = builder.newScatterSeries().withDataSeries(profitData)
                .withPointMarker(builder.newPointMarker(EllipsePointMarker()).withSize(8, 8).withFill(ThemeColors.getChartColors().profit).build())
                .build()
        lossSeries = builder.newScatterSeries().withDataSeries(lossData)
                .withPointMarker(builder.newPointMarker(EllipsePointMarker()).withSize(8, 8).withFill(ThemeColors.getChartColors().loss).build())
                .build()


        surface.xAxes.add(xAxis)
        surface.yAxes.add(yAxis)
        surface.renderableSeries.add(profitSeries)
        surface.renderableSeries.add(lossSeries)
        surface.chartModifiers.add(ChartTapModifier(this))

        surface.setBackgroundColor(ResourceUtils.getColor(ct4.lib.ui.R.color.bm_white))


    }

    /**
     * Built by a function so refreshData can create a fresh instance. Unlike the column chart's y
     * axis, growBy here pads the range by 10% at both ends.
     */
    private fun createYAxis() = NumericAxis(surface.getContext()).apply {
        labelProvider = FixedDecimalLabelProvider(1)
        growBy = DoubleRange(0.1, 0.1)
        axisAlignment = AxisAlignment.Left
        setDrawMajorTicks(false)
        setDrawMinorTicks(false)
        setDrawMinorGridLines(false)
        setDrawMajorBands(false)
        autoRange = AutoRange.Always
        setIsLabelCullingEnabled(true)
        axisTickLabelStyle = AxisTickLabelStyle(Gravity.END, 0, 0, DensityUtil.dpToPx(6F), 0)
        tickProvider = FixedCountTickProvider()
        val color =ResourceUtils.getColor(ct4.lib.ui.R.color.grey_g7)
        // The 1x1 bitmap takes only the first colour, giving a 1-pixel grey_g7 texture pen for
        // major grid lines.
        majorGridLineStyle = TexturePenStyle(TextureBrushStyle(Bitmap.createBitmap(intArrayOf(color, color, color), 1, 1, Bitmap.Config.RGB_565)), true, 1f, null)
    }


    fun refreshData() {
        profitData.clear()
        lossData.clear()
        // Sentinels that the first plotted value replaces. -Double.MAX_VALUE is used because
        // Double.MIN_VALUE is the smallest positive double, not the most negative one.
        var minValue = Double.MAX_VALUE
        var maxValue = -Double.MAX_VALUE
        var minTime = Long.MAX_VALUE
        var maxTime = Long.MIN_VALUE
        for (i in 0 until statistics.size) {
            // Entries with null profit are skipped entirely, including from the time and value
            // ranges.
            statistics[i].profit?.apply {
                val profit = this.toDouble()
                if (minTime > statistics[i].duration!!) {
                    minTime = statistics[i].duration!!
                }
                if (maxTime < statistics[i].duration!!) {
                    maxTime = statistics[i].duration!!
                }
                // In profit mode the y range tracks profit; in the other branch it tracks lots.
                if (mode == 1) {
                    // Zero profit goes to the profit series.
                    if (profit >= 0) {
                        profitData.append(statistics[i].duration, profit)
                    } else {
                        lossData.append(statistics[i].duration, profit)
                    }
                    if (minValue > profit) {
                        minValue = profit
                    }
                    if (maxValue < profit) {
                        maxValue = profit
                    }
                } else {
                    if (profit >= 0) {
                        // lots is appended as given, and the range check below dereferences it
                        // with !!.
                        profitData.append(statistics[i].duration, statistics[i].lots)
                    } else {
                        lossData.append(statistics[i].duration, statistics[i].lots)
                    }
                    if (minValue > statistics[i].lots!!) {
                        minValue = statistics[i].lots!!
                    }
                    if (maxValue < statistics[i].lots!!) {
                        maxValue = statistics[i].lots!!
                    }
                }
            }

        }
        // Gives the span of durations per pixel of width; for example, durations 60 to 3660 on a
        // 1200-pixel surface give 3.0. With no plotted points the sentinels make this negative,
        // and a single distinct duration makes it 0, so xScale keeps its previous value.
        val s = (maxTime.toDouble() - minTime) / surface.getWidth()
        // Works the same way for y values: profits from -50 to 150 over 400 pixels give 0.5. With
        // no points the sentinels give a negative result, so yScale stays unchanged.
        val diff =  (maxValue-minValue)/ surface.getHeight()
        if (s > 0) {
            xScale = s
        }

        if (diff > 0) {
            yScale = diff
        }
        // The old axis is removed before the field is reassigned, so the instance taken off the
        // surface is the one currently attached. The new axis is then added in its place.
        surface.yAxes.remove(yAxis)
        yAxis = createYAxis()
        surface.yAxes.add(yAxis)
    }


}

/*
 * Builds a profit column chart on the given surface with three parts: a category date x axis
 * labelled through DateAxisLabelProvider2, an auto-ranged numeric y axis, and one column series
 * drawn from columnData. The label provider reads statistics by x index, so labels exist only for
 * positions inside that list. Nothing here fills statistics or columnData; both are public for
 * callers to fill. Zoom and pan are limited to the x direction. The gesture modifier and touch
 * listener receive this chart, so they can reach its public fields.
 */
package trading.chart

import android.graphics.Bitmap
import android.util.TypedValue
import android.view.Gravity
import android.view.View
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
import com.ixvevio.charting.visuals.renderableSeries.FastColumnRenderableSeries
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.PaletteProviderBase
import com.ixvevio.core.model.IntegerValues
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
import ct4.module.trading.analysis.bean.TradeDataChartProfitBean
import aop.advice2.AppUtils
import density.DensityUtil
import theme.ThemeColors
import app.ixvevio.FixedDecimalLabelProvider
import app.chart.providers.FixedCountTickProvider

/**处理不同时间的收益柱状图 */
class ProfitColumnChart(val surface: IxveVioSurface,
                                 val owner: TradingAnalysisFragment.ColumnChartListener) {
    /**
     * An empty list makes every x label empty, because no index passes the size check in the label
     * provider.
     */
    val statistics = ArrayList<TradeDataChartProfitBean>()

    /**
     * Built hidden, without labels and not editable, with a 1dp dashed stroke using 6 and 4 as
     * on/off intervals; this constructor does not add it to the surface.
     */
    val verticalLine: VerticalLineAnnotation
    val xAxis: AxisBase
    val columnData: XyDataSeries<Long, Double>

    init {
        verticalLine = VerticalLineAnnotation(surface.getContext()).apply {
            visibility = View.GONE
            annotationLabels.clear()
            stroke = SolidPenStyle(ResourceUtils.getColor(R.color.grey_g5), true, DensityUtil.dpToPx(1F).toFloat(), floatArrayOf(6F, 4F))
            setIsEditable(false)
        }

        surface.setRenderSurface(RenderSurface(surface.getContext()))
        val builder = IxveVioBuilder.instance()
        // Ticks, grid lines and bands are all switched off, so this axis shows only its culled
        // date labels.
        xAxis = builder.newCategoryDateAxis()
                .withDrawMajorTicks(false)
                .withDrawMinorTicks(false)
                .withDrawMajorGridLines(false)
                .withDrawMinorGridLines(false)
                .withDrawMajorBands(false)
                .withIsLabelCullingEnabled(true)
                .withLabelProvider(DateAxisLabelProvider2(this)).withTickLabelStyle(
                        FontStyleBuilder(AppUtils.getApplication())
                                .withTypeface(CT4TextView.Fonts.getTypeface()).withTextColor(ResourceUtils.getColor(ct4.lib.ui.R.color.font_c4)).withTextSize(10F,
                                        TypedValue.COMPLEX_UNIT_SP).build()
                )
                .build().apply {
                    // Replaces the tick label style produced by the builder, with the 6dp offset
                    // in the third slot; the y axis puts it in the fourth.
                    axisTickLabelStyle = AxisTickLabelStyle(80, 0, DensityUtil.dpToPx(6F), 0, 0)
                }


        // Zero growBy fits the range tightly to the data, and AutoRange.Always recomputes it on
        // data changes, so the highest and lowest columns reach the plot edges.
        val yAxis = NumericAxis(surface.getContext()).apply {
            labelProvider = FixedDecimalLabelProvider(1)
            growBy = DoubleRange(0.0, 0.0)
            axisAlignment = AxisAlignment.Left
            setDrawMajorTicks(false)
            setDrawMinorTicks(false)
            setDrawMinorGridLines(false)
            setDrawMajorBands(false)
            autoRange = AutoRange.Always
            setIsLabelCullingEnabled(true)
            axisTickLabelStyle = AxisTickLabelStyle(Gravity.END, 0, 0, DensityUtil.dpToPx(6F), 0)
            tickProvider = FixedCountTickProvider()
            val color = ResourceUtils.getColor(ct4.lib.ui.R.color.grey_g7)
            // The 1x1 bitmap uses only the first of the three colours, giving a 1-pixel texture
            // pen of grey_g7 for major grid lines; RGB_565 keeps no alpha.
            majorGridLineStyle = TexturePenStyle(TextureBrushStyle(Bitmap.createBitmap(intArrayOf(color, color, color), 1, 1, Bitmap.Config.RGB_565)), true, 1f, null)
        }
        // Unsorted data is accepted, so callers may append columns in any x order.
        columnData = builder.newXyDataSeries(Long::class.javaObjectType, Double::class.javaObjectType).build().apply {
            acceptsUnsortedData = true
        }
        // Each column spans 0.6 of the spacing between points, and ColumnPaletteProvider picks
        // each fill by the sign of its value.
        val columnSeries = builder.newColumnSeries().withDataSeries(columnData).withDataPointWidth(0.6).withPaletteProvider(ColumnPaletteProvider()).build()


        surface.xAxes.add(xAxis)
        surface.yAxes.add(yAxis)
        surface.renderableSeries.add(columnSeries)

        // A null border style removes the frame around the plotting area.
        surface.setRenderableSeriesAreaBorderStyle(null)
        surface.chartModifiers.add(PinchZoomModifier())
        // Panning is locked to x and clipped at the data extents, so dragging cannot move past the
        // first or last column.
        surface.chartModifiers.add(ZoomPanModifier().apply {
            setDirection(Direction2D.XDirection)//只能x轴缩放
            clipModeX = ClipMode.ClipAtExtents
        })
 
        // Both the gesture modifier and the touch listener get this chart, giving them access to
        // statistics, columnData and verticalLine.
        surface.chartModifiers.add(ProfitChartGestureModifier(this))
        surface.setOnTouchListener(ScrollInterceptListener(this))
        surface.setBackgroundColor(ResourceUtils.getColor(ct4.lib.ui.R.color.bm_white))
    }

    /** 亏损柱与盈利柱分别着色 */
    class ColumnPaletteProvider : PaletteProviderBase<FastColumnRenderableSeries>(FastColumnRenderableSeries::class.java), IFillPaletteProvider {
        /**
         * Reused fill buffer with one colour per column, resized on every update.
         */
        val colorValues = IntegerValues()

        override fun getFillColors(): IntegerValues = colorValues

        /**
         * Sizes the buffer to the current y count, then colours each column by sign. For example,
         * y values [-2.5, 0.0, 3.1] give loss, profit, profit, so zero counts as profit.
         */
        override fun update() {
            val yValues = (renderableSeries.dataSeries as XyDataSeries<*, *>).yValues
            colorValues.setSize(yValues.size)
            colorValues.apply {
                // itemsArray is read after setSize so its backing array covers every index written
                // below.
                val itemArrays = itemsArray
                for (i in 0 until yValues.size) {
                    val value = yValues[i] as Double
                    if (value < 0) {
                        itemArrays[i] = ThemeColors.getChartColors().loss
                    } else {
                        itemArrays[i] = ThemeColors.getChartColors().profit
                    }
                }
            }
        }


    }


}

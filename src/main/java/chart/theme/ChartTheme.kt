/*
 * Builds a chart theme that mixes its own pens, brushes and fonts with a base theme provider.
 * Grid, area border, candle, line, mountain and text styles are created once at construction from
 * ChartColors and resource colours, and their getters return those same instances. The remaining
 * getters forward to baseTheme on each call. isDarkTheme is recomputed from the background colour
 * on every read, while crossHairTextStyle captures it only once, at construction.
 */
package chart.theme

import android.graphics.Color
import androidx.annotation.DrawableRes
import chart.theme.ChartColors
import android.content.Context
import com.ixvevio.charting.themes.IThemeProvider
import com.ixvevio.charting.visuals.annotations.IResizingGrip
import com.ixvevio.drawing.common.BrushStyle
import com.ixvevio.drawing.common.FontStyle
import com.ixvevio.drawing.common.LinearGradientBrushStyle
import com.ixvevio.drawing.common.PenStyle
import com.ixvevio.drawing.common.SolidBrushStyle
import com.ixvevio.drawing.common.SolidPenStyle
import com.ixvevio.extensions.builders.FontStyleBuilder
import com.galvenia.common.utils.ResourceUtils
import aop.advice2.AppUtils
import app.format.DashPattern
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4TextView
import chart.font.ChartFontStyles
import density.dpToPx

/**
 * App自定义主题从ThemeColors初始化而来
 * 同时提供皮肤代理
 *
 * @param colors
 * @param baseTheme 皮肤代理
 */
class ChartTheme(val colors: ChartColors, private val baseTheme: IThemeProvider) : IThemeProvider,
        DarkThemeProvider {

    /** The theme of chart colour style `style` over baseTheme. */
    constructor(context: Context, style: Int, baseTheme: IThemeProvider) : this(ChartColors(context, style), baseTheme)

    /**
     * The border, both grid pens and the line series all use a width of 0.5f.dpToPx(). The border
     * and line pens pass null as the last argument; the grid pens pass floatArrayOf(20f, 10f).
     */
    private val areaBorderPen: SolidPenStyle = SolidPenStyle(colors.areaBorderColor, true,
            0.5f.dpToPx(), null)
    private val majorGridPen: SolidPenStyle = SolidPenStyle(colors.majorGridColor, true,
            0.5f.dpToPx(), floatArrayOf(20f, 10f))

    /**
     * Differs from majorGridPen only in colour, so both grid levels share width and pattern.
     */
    private val minorGridPen: SolidPenStyle = SolidPenStyle(colors.minorGridColor, true,
            0.5f.dpToPx(), floatArrayOf(20f, 10f))

    /**
     * Candle outlines take a raw 2f width that is not passed through dpToPx, unlike the other pens
     * here.
     */
    private val candleStrokeUpPen: SolidPenStyle = SolidPenStyle(colors.candleStrokeUpColor,
            true, 2f, null)
    private val candleStrokeDownPen: SolidPenStyle = SolidPenStyle(colors.candleStrokeDownColor,
            true, 2f, null)

    /**
     * Up and down bodies use separate ChartColors entries, returned by getDefaultCandleFillUpStyle
     * and getDefaultCandleFillDownStyle.
     */
    private val candleFillUpBrush: SolidBrushStyle = SolidBrushStyle(colors.candleFillUpColor)
    private val candleFillDownBrush: SolidBrushStyle = SolidBrushStyle(colors.candleFillDownColor)

    private val lineSeriesPen: SolidPenStyle = SolidPenStyle(colors.lineSeriesColor,
            true, 0.5f.dpToPx(), null)

    /**
     * Same object as lineSeriesPen, so mountain outlines and line series share one pen and colour.
     */
    private val mountainLinePen: SolidPenStyle = lineSeriesPen
    /**
     * Evaluated once per theme instance, so the two resource colours are read only at construction
     * time.
     */
    private val mountainFillBrush: LinearGradientBrushStyle = run {
        val startColor = ResourceUtils.getColor(R.color.lineStartColor)
        val endColor = ResourceUtils.getColor(R.color.lineEndColor)
        // Vertical gradient, with x fixed at 0 and y running from 0 to 1, blending startColor into
        // endColor. These colours come from resources, not ChartColors.
        LinearGradientBrushStyle(0F, 0F, 0F, 1F, startColor, endColor)
    }
    /**
     * Public field, not returned by any IThemeProvider getter, drawn in colors.dashedColor.
     */
    val dashedPen: SolidPenStyle = run {
        val width = 0.5f.dpToPx()
        // dashPattern(0) may return null, in which case floatArrayOf(10f, 0f) is used.
        val pattern = DashPattern.dashPattern(0) ?: floatArrayOf(10f, 0f)
        SolidPenStyle(colors.dashedColor, true, width, pattern)
    }

    /**
     * Backs both getTickTextStyle and getDefaultTextAnnotationStyle; it uses the area border
     * colour, so tick text matches the border.
     */
    private val textStyle: FontStyle = FontStyleBuilder(AppUtils.getApplication())
            .withTypeface(CT4TextView.Fonts.getTypeface())
            .withTextSize(10f, 2)
            .withTextColor(colors.areaBorderColor)
            .build()
    /**
     * Taken from ChartFontStyles when the theme is constructed, not derived from colors.
     */
    val labelStyle: FontStyle = ChartFontStyles.labelStyle
    /**
     * Reads isDarkTheme during construction. This works because that getter has no backing field
     * and colors is already assigned. The chosen colour then stays fixed for this instance.
     */
    val crossHairTextStyle = FontStyleBuilder(AppUtils.getApplication())
            .withTypeface(CT4TextView.Fonts.getTypeface())
            .withTextSize(10f, 2)
            .withTextColor(ResourceUtils.getColor(
                    if (isDarkTheme) R.color.bm_white else R.color.font_c1))
            .build()

    @JvmField val crossPen: SolidPenStyle = SolidPenStyle(colors.crossColor, true, 0.5f.dpToPx(), null)
    /**
     * Taken from a fixed resource colour rather than ChartColors, so it is identical in dark and
     * light themes.
     */
    private val lastQuotePen: SolidPenStyle = SolidPenStyle(ResourceUtils.getColor(R.color.color_1A54DF), true, 0.5f.dpToPx(), null)

    /**
     * Colour comes from the quote_down resource rather than ChartColors, so it does not change
     * with the colour style.
     */
    @JvmField val quoteDownPen: SolidPenStyle = SolidPenStyle(ResourceUtils.getColor(R.color.quote_down), true,
            0.5f.dpToPx(), null)
    private val extraPen: SolidPenStyle = SolidPenStyle(colors.extraColor, true,
            0.5f.dpToPx(), DashPattern.dashPattern(0)
            ?: floatArrayOf(10f, 0f))
    private val extraLabelStyle: FontStyle = FontStyleBuilder(AppUtils.getApplication())
            .withTypeface(CT4TextView.Fonts.getTypeface())
            .withTextSize(10f, 2)
            .withTextColor(Color.TRANSPARENT)
            .build()

    /**
     * 是否为深色主题取决于背景色
     */
    override val isDarkTheme: Boolean
            get() = colors.background == ResourceUtils.getColor(ct4.common.R.color.theme_black_white_bg)

    /**
     * isDarkTheme compares colors.background exactly with the theme_black_white_bg colour on every
     * read. Any other background counts as light and yields chart_ic_to_new_b.
     */
    val toggleIcon: Int get() = if (isDarkTheme) R.mipmap.chart_ic_to_new else R.mipmap.chart_ic_to_new_b

    /**
     * Getters that return baseTheme values delegate to the skin. Only grid, border, candle, line,
     * mountain and text styles come from ChartColors.
     */
    override fun getAxisBandsStyle(): BrushStyle = baseTheme.axisBandsStyle

    override fun getAxisTitleTextStyle(): FontStyle = baseTheme.axisTitleTextStyle

    @DrawableRes
    override fun getAxisTooltipBackground(): Int = baseTheme.axisTooltipBackground

    override fun getAxisTooltipTextStyle(): FontStyle = baseTheme.axisTooltipTextStyle

    override fun getCrossPointerLineStyle(): PenStyle = baseTheme.crossPointerLineStyle

    override fun getCursorLineStyle(): PenStyle = baseTheme.cursorLineStyle

    override fun getDefaultAnnotationGrip(): IResizingGrip = baseTheme.defaultAnnotationGrip

    override fun getDefaultAxisMarkerAnnotationStyle(): FontStyle = baseTheme.defaultAxisMarkerAnnotationStyle

    /**
     * Candle getters return the instances built from colors above, the same object on every call.
     */
    override fun getDefaultCandleFillDownStyle(): BrushStyle = candleFillDownBrush

    override fun getDefaultCandleFillUpStyle(): BrushStyle = candleFillUpBrush

    override fun getDefaultCandleStrokeDownStyle(): PenStyle = candleStrokeDownPen

    override fun getDefaultCandleStrokeUpStyle(): PenStyle = candleStrokeUpPen

    override fun getDefaultColumnFillStyle(): BrushStyle = baseTheme.defaultColumnFillStyle

    override fun getDefaultColumnLineStyle(): PenStyle = baseTheme.defaultColumnLineStyle

    override fun getDefaultDownBandFillStyle(): BrushStyle = baseTheme.defaultDownBandFillStyle

    override fun getDefaultDownBandLineStyle(): PenStyle = baseTheme.defaultDownBandLineStyle

    override fun getDefaultLabelTextStyle(): FontStyle = baseTheme.defaultLabelTextStyle

    override fun getDefaultLineAnnotationStyle(): PenStyle = baseTheme.defaultLineAnnotationStyle

    override fun getDefaultLineSeriesStyle(): PenStyle = lineSeriesPen

    override fun getDefaultMountainFillStyle(): BrushStyle = mountainFillBrush
    override fun getDefaultMountainLineStyle(): PenStyle = mountainLinePen

    override fun getDefaultPieSegmentTitleStyle(): FontStyle = baseTheme.defaultPieSegmentTitleStyle

    override fun getDefaultTextAnnotationBackgroundBrush(): BrushStyle = baseTheme.defaultTextAnnotationBackgroundBrush

    override fun getDefaultTextAnnotationStyle(): FontStyle = textStyle

    override fun getDefaultUpBandFillStyle(): BrushStyle = baseTheme.defaultUpBandFillStyle

    override fun getDefaultUpBandLineStyle(): PenStyle = baseTheme.defaultUpBandLineStyle

    @DrawableRes
    override fun getLabelBackground(): Int = baseTheme.labelBackground

    @DrawableRes
    override fun getLegendBackground(): Int = baseTheme.legendBackground

    /**
     * Grid pens come from colors, while the tick lengths around them still come from baseTheme.
     */
    override fun getMajorGridLinesStyle(): PenStyle = majorGridPen

    override fun getMajorTickLineLength(): Float = baseTheme.majorTickLineLength

    override fun getMinorGridLinesStyle(): PenStyle = minorGridPen

    override fun getMinorTickLineLength(): Float = baseTheme.minorTickLineLength

    /**
     * The border comes from colors.areaBorderColor, while the area fill below is left to
     * baseTheme.
     */
    override fun getRenderableSeriesAreaBorderStyle(): PenStyle = areaBorderPen

    override fun getRenderableSeriesAreaFillStyle(): BrushStyle = baseTheme.renderableSeriesAreaFillStyle

    override fun getRolloverLineStyle(): PenStyle = baseTheme.rolloverLineStyle

    override fun getRubberBandFillStyle(): BrushStyle = baseTheme.rubberBandFillStyle

    override fun getRubberBandStrokeStyle(): PenStyle = baseTheme.rubberBandStrokeStyle

    @DrawableRes
    override fun getIxveVioSurfaceBackground(): Int = baseTheme.ixveVioSurfaceBackground

    /**
     * Fixed style id, independent of colors and of baseTheme's own theme id.
     */
    override fun getThemeId(): Int = R.style.chart_placeholder_style

    override fun getTickTextStyle(): FontStyle = textStyle

}

/*
 * Adds a box to the K-line panel that shows the time and the open, high, low and close of the bar
 * under the crosshair. The box is a custom view held in a relative-coordinate annotation, and both
 * are built lazily on first use and then reused. refreshAllSeries puts the annotation on the
 * surface and refreshVisibleSeries removes it. onSeriesSizeChanged moves the box to the side away
 * from the crosshair and fills in its text. Both axes drop minor grid lines and use font_c4 labels
 * with a thin grey_g7 major grid.
 */
package ct4.module.news.calendar.detail.chart

import android.annotation.SuppressLint
import com.evretra.bls.news.flashlist.view.AopCallDispatcher
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.AnnotationCoordinateMode
import com.ixvevio.charting.visuals.annotations.CustomAnnotation
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint
import com.ixvevio.charting.visuals.axes.AxisAlignment
import com.ixvevio.charting.visuals.axes.AxisBase
import com.ixvevio.drawing.common.SolidPenStyle
import com.ixvevio.extensions.builders.AxisBuilder
import com.galvenia.common.utils.ResourceUtils
import ct4.common.language.LanguageHelper
import ct4.lib.ui.R
import ct4.lib.ui.widget.chart.kline.panel.KLinePanel
import chart.font.ChartFontStyles
import aop.model.ShareBundleHelper
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import density.DensityUtil
import ct4.module.news.util.dp

/**
 * K 线面板：十字线移动时在图上显示当前 K 线的时间与开高低收。
 */
@SuppressLint("ClickableViewAccessibility")
class KlineInfoPanel(surface: IxveVioSurface) : KLinePanel(surface) {
    /**
     * The factory keeps the surface so it can use its context when the view is first needed; NONE
     * mode adds no locking.
     */
    private val markerViewLazy: Lazy<KlineInfoMarkerView> = lazy(LazyThreadSafetyMode.NONE, KlineInfoMarkerFactory(surface))
    /**
     * The annotation uses the marker view as its content, so the first access to it also creates
     * the view.
     */
    private val annotationLazy: Lazy<CustomAnnotation> = lazy(LazyThreadSafetyMode.NONE, CustomAnnotationFactory())

    override fun refreshVisibleSeries() {
        super.refreshVisibleSeries()
        // Removal runs after the base refresh; only refreshAllSeries adds the box back.
        this.surface.getAnnotations().remove(getMarkerAnnotation())
    }

    override fun onSeriesSizeChanged(crosshairIndex: Int) {
        super.onSeriesSizeChanged(crosshairIndex)
        val data = this.data
        // With no data, nothing is updated and the box keeps its last text.
        if (data.isNotEmpty()) {
            val visRange = visibleRange
            // 十字线位于可见区间左半部分时，标记放到右侧，反之放到左侧
            val startIndex = AopCallDispatcher.roundDoubleToInt((visRange.min as Number).toDouble())
            // For example, a visible range of 10..30 gives start 10 and a midpoint of 10 + 20 / 2
            // = 20. A crosshair at 15 anchors the box's right edge at 0.95, while one at 25
            // anchors its left edge at 0.05. Integer division rounds the half-width down.
            if (crosshairIndex <= startIndex + (AopCallDispatcher.roundDoubleToInt((visRange.max as Number).toDouble()) - startIndex) / 2) {
                getMarkerAnnotation().setHorizontalAnchorPoint(HorizontalAnchorPoint.Right)
                getMarkerAnnotation().setX1(0.95)
            } else {
                getMarkerAnnotation().setHorizontalAnchorPoint(HorizontalAnchorPoint.Left)
                getMarkerAnnotation().setX1(0.05)
            }
            // Clamps the crosshair into the data, so index -3 reads bar 0 and an index past the
            // end reads the last bar.
            val index = min(data.size - 1, max(0, crosshairIndex))
            val markerView = this.markerViewLazy.value
            val millis = data.dates[index].time
            val open = data.opens[index]
            val high = data.highs[index]
            val low = data.lows[index]
            val close = data.closes[index]
            val binding = markerView.binding
            // Ordinals 0 and 1 get a year-first time, and any other ordinal gets a month-first
            // one; a new formatter is built on every call.
            val pattern = when (LanguageHelper.currentLanguage.ordinal) {
                0 -> "yyyy/MM/dd HH:mm"
                1 -> "yyyy/MM/dd HH:mm"
                else -> "MM/dd/yyyy HH:mm"
            }
            binding.tvTime.setText(if (pattern.isBlank()) null else SimpleDateFormat(pattern, Locale.getDefault()).format(millis))
            binding.tvO.setText(ShareBundleHelper.formatOrPlaceholder(open))
            binding.tvH.setText(ShareBundleHelper.formatOrPlaceholder(high))
            binding.tvL.setText(ShareBundleHelper.formatOrPlaceholder(low))
            binding.tvC.setText(ShareBundleHelper.formatOrPlaceholder(close))
        }
    }

    override fun refreshAllSeries() {
        super.refreshAllSeries()
        // The contains check keeps repeated full refreshes from adding the box twice.
        if (!this.surface.getAnnotations().contains(getMarkerAnnotation())) {
            this.surface.getAnnotations().add(getMarkerAnnotation())
        }
    }

    override fun configureDateAxis(builder: AxisBuilder.CategoryDateAxisBuilder): AxisBase {
        val stroke = builder.withDrawMinorGridLines(false).withTickLabelStyle(
            ChartFontStyles.ofColor(ResourceUtils.getColor(R.color.font_c4))
        )
        // The base configuration runs on the styled builder, and the 0.5 dp solid major grid style
        // is then set on the axis it returns.
        val majorGridLineStyle = super.configureDateAxis(stroke)
        majorGridLineStyle.setMajorGridLineStyle(
            SolidPenStyle(
                ResourceUtils.getColor(R.color.grey_g7),
                true,
                DensityUtil.dp2px(0.5f).toFloat(),
                null
            )
        )
        return majorGridLineStyle
    }

    override fun configureNumericAxis(builder: AxisBuilder.NumericAxisBuilder): AxisBase {
        val stroke = builder.withAxisAlignment(AxisAlignment.Left).withTickLabelStyle(
            ChartFontStyles.ofColor(ResourceUtils.getColor(R.color.font_c4))
        )
        val named = stroke.withDrawMinorGridLines(false)
        // The base configuration receives a builder already set to left alignment, and then gets
        // the same grid styling as the date axis.
        val majorGridLineStyle = super.configureNumericAxis(named)
        majorGridLineStyle.setMajorGridLineStyle(
            SolidPenStyle(
                ResourceUtils.getColor(R.color.grey_g7),
                true,
                DensityUtil.dp2px(0.5f).toFloat(),
                null
            )
        )
        return majorGridLineStyle
    }

    /**
     * The first call creates the annotation and, with it, the marker view.
     */
    fun getMarkerAnnotation(): CustomAnnotation = this.annotationLazy.value

    private class KlineInfoMarkerFactory(private val surface: IxveVioSurface) : Function0<KlineInfoMarkerView> {
        override fun invoke(): KlineInfoMarkerView {
            return KlineInfoMarkerView(this.surface.context)
        }
    }

    /**
     * Inner, so it can reach the panel's chartBuilder and marker view.
     */
    private inner class CustomAnnotationFactory : Function0<CustomAnnotation> {
        override fun invoke(): CustomAnnotation {
            val rpccallLabel2 = this@KlineInfoPanel.chartBuilder.newCustomAnnotation()
            val coordinate = rpccallLabel2.withCoordinateMode(AnnotationCoordinateMode.Relative)
            val anchor = coordinate.withVerticalAnchorPoint(VerticalAnchorPoint.Top)
            val horizontalAnchor = anchor.withHorizontalAnchorPoint(HorizontalAnchorPoint.Left)
            val x1 = horizontalAnchor.withX1(0.05)
            // Relative mode gives x1 and y1 as fractions of the surface. The box starts near the
            // top-left corner, anchored by its own top-left corner, until onSeriesSizeChanged
            // moves it.
            val y1 = x1.withY1(0.015)
            val content = y1.withContent(this@KlineInfoPanel.markerViewLazy.value)
            val built = content.build()
            // Raises the box by 6 dp, converted to pixels.
            built.setElevation(dp(6).toFloat())
            return built
        }
    }
}

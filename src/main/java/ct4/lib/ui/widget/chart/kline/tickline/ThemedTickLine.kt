/*
 * A tick line whose annotation is a TickLabelAnnotation built lazily by
 * TickLabelAnnotationFactory. Its own color2, stroke2 and fontStyle2 are read by that factory.
 * Nulls go to the base class, and `annotation` is overridden, so the base
 * TickLineAnnotationFactory is never used for this line. applyStyle swaps in the theme's
 * quote-down pen and a TickLabelPrimaryBackground on every current label.
 */
package ct4.lib.ui.widget.chart.kline.tickline

import androidx.annotation.ColorInt
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation
import com.ixvevio.drawing.common.FontStyle
import com.ixvevio.drawing.common.SolidPenStyle
import chart.theme.ChartTheme

internal class ThemedTickLine(
    surface: IxveVioSurface,
    @ColorInt val color2: Int?,
    val stroke2: SolidPenStyle?,
    val fontStyle2: FontStyle?
) : TickLine(surface, null, null, null) {

    /**
     * The factory reads color2, stroke2 and fontStyle2 only when first invoked. By then the
     * constructor has finished. With NONE mode the first access must not race across threads.
     */
    private val annotationLazy2 = lazy(LazyThreadSafetyMode.NONE, TickLabelAnnotationFactory(surface, this))

    override val annotation: HorizontalLineAnnotation get() = annotationLazy2.value

    override fun applyStyle(theme: ChartTheme) {
        with(annotation) {
            stroke = theme.quoteDownPen
            annotationLabels.forEach { line ->
                line.fontStyle = theme.labelStyle
                line.axisLabelStyle = TickLabelPrimaryBackground(theme)
            }
        }
    }
}

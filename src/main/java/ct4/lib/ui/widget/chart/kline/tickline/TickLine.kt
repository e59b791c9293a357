/*
 * Wraps one horizontal line annotation on a chart surface. The annotation is built on first access
 * to `annotation`, by TickLineAnnotationFactory unless a subclass overrides the property.
 * setLineY, animateLabel and addToSurface all go through that property, so any of them can trigger
 * the build. Subclasses must override applyStyle, because the base version throws.
 */
package ct4.lib.ui.widget.chart.kline.tickline

import android.view.animation.TranslateAnimation
import androidx.annotation.ColorInt
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation
import com.ixvevio.drawing.common.FontStyle
import com.ixvevio.drawing.common.SolidPenStyle
import com.ixvevio.extensions.builders.IxveVioBuilder
import chart.theme.ChartTheme

open class TickLine(
    val surface: IxveVioSurface,
    @ColorInt val color: Int?,
    val stroke: SolidPenStyle?,
    val fontStyle: FontStyle?
) {

    internal val builder = IxveVioBuilder.instance()

    /**
     * The factory receives this before construction ends, but it reads the constructor values only
     * on first invocation.
     */
    private val annotationLazy = lazy(LazyThreadSafetyMode.NONE, TickLineAnnotationFactory(this))

    open val annotation: HorizontalLineAnnotation
        get() = annotationLazy.value


    fun setLineY(y: Double) {
        annotation.y1 = y
    }

    fun animateLabel(offsetY: Float) {
        // From and to are both offsetY with zero duration. fillBefore and fillAfter then hold the
        // label shifted by offsetY pixels, so -12f keeps it 12px up.
        val labelAnim = TranslateAnimation(0f, 0f, offsetY, offsetY).apply {
            duration = 0L
            fillBefore = true
            fillAfter = true
        }

        // Does nothing when the annotation has no labels.
        annotation.annotationLabels?.firstOrNull()?.startAnimation(labelAnim)
    }

    fun addToSurface() {
        // The contains check makes repeated calls add the annotation only once.
        if (surface.annotations.contains(annotation).not()) {
            surface.annotations += annotation
        }
    }

    // Styling is supplied by subclasses.
    open fun applyStyle(theme: ChartTheme): Unit = throw NullPointerException()
}

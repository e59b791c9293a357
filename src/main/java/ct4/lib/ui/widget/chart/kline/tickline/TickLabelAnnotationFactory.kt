/*
 * Builds the TickLabelAnnotation that a ThemedTickLine's lazy annotation holds. It runs once, on
 * first access. It applies stroke2 only when it is set and fills the full width. It adds exactly
 * one auto-placed label, then gives that label fontStyle2 and a LabelBackgroundAction only when
 * the matching owner values are non-null. Unset values leave the annotation's own defaults in
 * place.
 */
package ct4.lib.ui.widget.chart.kline.tickline

import android.view.Gravity
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.AnnotationLabel
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation
import com.ixvevio.charting.visuals.annotations.LabelPlacement
import ct4.lib.ui.widget.chart.kline.crosshair.LabelBackgroundAction

internal class TickLabelAnnotationFactory(
    private val surface: IxveVioSurface,
    private val owner: ThemedTickLine
) : Function0<HorizontalLineAnnotation> {

    override fun invoke(): HorizontalLineAnnotation {
        val context = surface.context
        val layoutParams = TickLabelAnnotation(context).apply {
            if (owner.stroke2 != null) {
                stroke = owner.stroke2
            }
            horizontalGravity = Gravity.FILL_HORIZONTAL
            // The label is added before the first() calls below, so the list is not empty when
            // they run.
            annotationLabels += AnnotationLabel(this@TickLabelAnnotationFactory.surface.context).apply {
                labelPlacement = LabelPlacement.Auto
            }

            if (owner.fontStyle2 != null) {
                with(annotationLabels.first()) {
                    fontStyle = owner.fontStyle2
                }
            }


            // Here color2 only decides whether the background action is attached.
            if (owner.color2 != null) {
                with(annotationLabels.first()) {
                    axisLabelStyle =
                        LabelBackgroundAction(owner, 1)
                }
            }
        }
        return layoutParams
    }
}

/*
 * Builds the base TickLine's annotation through the owner's IxveVioBuilder. It applies the owner's
 * stroke only when given, adds one label and fills horizontally. After build, when fontStyle is
 * set, the first label gets a style built here: 10sp white text in CT4TextView's typeface. Only
 * the presence of fontStyle is checked, not its value. When color is set, a
 * TickLabelBackgroundSetter paints the label background.
 */
package ct4.lib.ui.widget.chart.kline.tickline

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation
import com.ixvevio.extensions.builders.FontStyleBuilder
import ct4.lib.ui.widget.CT4TextView
import density.displayMetrics

internal class TickLineAnnotationFactory(private val owner: TickLine) : Function0<HorizontalLineAnnotation> {

    override fun invoke(): HorizontalLineAnnotation =
        with(owner.builder.newHorizontalLineAnnotation()) {
            if (owner.stroke != null) {
                withStroke(owner.stroke)
            }

            val layoutParams = withAnnotationLabel()
                .withHorizontalGravity(Gravity.FILL_HORIZONTAL)
                .build()
                .apply {
                    if (owner.fontStyle != null) {
                        // firstOrNull leaves the annotation unchanged if the build produced no
                        // label.
                        annotationLabels.firstOrNull()?.fontStyle = FontStyleBuilder(displayMetrics())
                            .withTypeface(CT4TextView.typefaceProvider.get())
                            .withTextSize(10f, TypedValue.COMPLEX_UNIT_SP)
                            .withTextColor(Color.WHITE)
                            .build()
                    }

                    if (owner.color != null) {
                        // This guard keeps the setter's `color!!` from ever meeting a null.
                        annotationLabels.firstOrNull()?.axisLabelStyle =
                            TickLabelBackgroundSetter(owner)
                    }
                }
            layoutParams
        }
}

/*
 * Paints an annotation label's background as a PaintDrawable in the tick line's color, with 1dp
 * rounded corners.
 */
package ct4.lib.ui.widget.chart.kline.tickline

import android.graphics.drawable.PaintDrawable
import com.ixvevio.charting.visuals.annotations.AnnotationLabel
import com.ixvevio.core.common.Action1
import density.dp

internal class TickLabelBackgroundSetter(private val tickLine: TickLine) : Action1<AnnotationLabel> {

    override fun execute(label: AnnotationLabel) {
        // Throws if color is null. TickLineAnnotationFactory attaches this setter only when color
        // is set.
        label.background = PaintDrawable(tickLine.color!!).apply {
            setCornerRadius(1f.dp)
        }
    }
}

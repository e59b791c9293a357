/*
 * A global-layout listener that pushes apart the labels of the panel's two tick lines when they
 * overlap.
 */
package chart

import android.view.ViewTreeObserver

class AnnotationAligner(private val panel: DualTickChartPanel) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Overlap is the bottom label's y plus its height minus the top label's y, where a missing
        // label counts as 0. For example, 100 + 20 − 110 gives 10, so +5 goes to the top line and
        // −5 to the bottom line.
        val diff =
            (panel.bottomTickLine.annotation.annotationLabels.firstOrNull()?.y ?: 0f) + (panel.bottomTickLine.annotation.annotationLabels.firstOrNull()?.height
                ?: 0) - (panel.topTickLine.annotation.annotationLabels.firstOrNull()?.y ?: 0f)
        if (diff > 0) {
            panel.topTickLine.animateLabel(diff / 2f)
            panel.bottomTickLine.animateLabel(-diff / 2f)
        } else {
            // When there is no overlap, both labels are reset to an offset of 0.
            panel.topTickLine.animateLabel(0f)
            panel.bottomTickLine.animateLabel(0f)
        }
    }
}

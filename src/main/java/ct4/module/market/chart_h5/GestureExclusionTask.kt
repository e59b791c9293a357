/*
 * Sets where system gestures are excluded on the chart fragment's root view: the whole view when
 * fullScreen is set, otherwise the fragment's tempRect.
 */
package ct4.module.market.chart_h5

import android.graphics.Rect
import androidx.core.view.ViewCompat

class GestureExclusionTask(
    val fragment: H5ChartFragment,
    val fullScreen: Boolean,
) : Runnable {
    override fun run() {
        if (fullScreen) {
            // Width and height are read when the task runs, so the root has to be laid out by
            // then; a null binding throws.
            fragment.binding!!.root.run {
                ViewCompat.setSystemGestureExclusionRects(
                    this,
                    listOf(Rect(0, 0, width, height))
                )
            }
        } else {
            ViewCompat.setSystemGestureExclusionRects(
                fragment.binding!!.root,
                listOf(fragment.tempRect)
            )
        }
    }
}

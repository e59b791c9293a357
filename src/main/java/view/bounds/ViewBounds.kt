/*
 * Holds the anchor view, animation and flags for placing a popup, and works out the anchor's
 * rectangle in its window.
 */
package view.bounds

import android.graphics.Rect
import android.view.View
import com.lxj.xpopup.enums.PopupAnimation

class ViewBounds {
    lateinit var anchorView: View
    var callback: PopupAnimation? = null
    var reference: Any? = null
    var padX = 0
    var padY = 0
    var shown: Boolean = false
    var flagFirst: Boolean? = null
    var locked = false
    var flagSecond: Boolean? = null
    var flagThird: Boolean? = null

    /**
     * Uses window coordinates plus the measured size, so location (10,20) with 100×40 gives
     * Rect(10,20,110,60). Reading this before anchorView is set throws, and before measuring the
     * size is 0.
     */
    val screenBounds: Rect
        get() {
            val location = IntArray(2)
            anchorView.getLocationInWindow(location)
            var width = location[0] + anchorView.measuredWidth
            var height = location[1] + anchorView.measuredHeight
            return Rect(location[0], location[1], width, height)
        }
}

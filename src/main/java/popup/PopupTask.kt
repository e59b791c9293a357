package popup

import android.view.Gravity

/**
 * Shows the keyboard-height popup over its parent view once the parent is attached to a window
 * (posted to the parent so it runs after layout). kind 0 is the only use.
 */
class PopupTask(private val popup: KeyboardHeightPopup, private val kind: Int) : Runnable {
    override fun run() {
        val parent = popup.parentView ?: return
        if (!popup.isShowing && parent.windowToken != null) {
            popup.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
        }
    }
}

package popup

import android.graphics.Rect
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity

/**
 * An invisible, zero-width popup of the window's full height that resizes with the soft keyboard:
 * the part of the screen below its visible frame is the keyboard's height, told to
 * [heightListener] each time it changes (0 when the keyboard is hidden).
 */
class KeyboardHeightPopup(activity: FragmentActivity) : PopupWindow(activity) {

    /** Told the keyboard's height in pixels. */
    fun interface OnKeyboardHeightListener {
        fun onKeyboardHeightChanged(height: Int)
    }

    @JvmField
    var activity: FragmentActivity? = activity

    @JvmField
    var popupView: View? = null

    @JvmField
    var parentView: View? = null

    @JvmField
    var heightListener: OnKeyboardHeightListener? = null

    private var lastHeight = -1

    /** Measures the keyboard after a layout of [popupView] and reports a changed height. */
    fun onGlobalLayout() {
        val view = popupView ?: return
        val host = activity ?: return
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        val screenHeight = host.window.decorView.rootView.height
        val height = (screenHeight - frame.bottom).coerceAtLeast(0)
        if (height != lastHeight) {
            lastHeight = height
            heightListener?.onKeyboardHeightChanged(height)
        }
    }
}

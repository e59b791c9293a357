/*
 * The constructor adds a layout listener to each popup's content and posts start to the decor
 * view. start shows both popups once the window has a token. Each layout pass of a popup runs
 * measure, which reports only for the popup that matches the current orientation, and only when
 * the height has changed.
 */
package ct4.lib.tool.keyboard

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * Measures the soft keyboard of [activity]: an invisible full-height popup resizes with the
 * keyboard, and the height it loses is the keyboard height. [popupWindow] measures in portrait,
 * [secondaryPopupWindow] in landscape. Changes go to [listeners].
 */
class KeyboardHelper(val activity: Activity) {

    interface KeyboardHeightListener {
        fun onKeyboardHeightChanged(height: Int)
    }

    val listeners: MutableList<KeyboardHeightListener> = ArrayList()

    var started = false

    /**
     * Starting at -1 makes sure the first measurement is reported, even when it is 0.
     */
    private var lastHeight = -1

    /**
     * The popup has zero width and full height, so only its height matters; ADJUST_RESIZE shrinks
     * it while the keyboard is shown.
     */
    private fun createPopup(): PopupWindow = PopupWindow(View(activity).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }, 0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
        setBackgroundDrawable(ColorDrawable(0))
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
    }

    val popupWindow: PopupWindow = createPopup()
    val secondaryPopupWindow: PopupWindow = createPopup()

    val popupLayoutListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> measure(v, Configuration.ORIENTATION_PORTRAIT) }
    val secondaryLayoutListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> measure(v, Configuration.ORIENTATION_LANDSCAPE) }

    init {
        popupWindow.contentView.addOnLayoutChangeListener(popupLayoutListener)
        secondaryPopupWindow.contentView.addOnLayoutChangeListener(secondaryLayoutListener)
        // Posting waits for the decor view to be attached. While the window token is still null,
        // start shows nothing and leaves started false, so a later call can try again.
        activity.window.decorView.post { start() }
    }

    /** Shows the measuring popups once the activity window is up. */
    fun start() {
        if (started || activity.isFinishing) return
        val parent = activity.window.decorView
        if (parent.windowToken == null) return
        started = true
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
        secondaryPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
    }

    private fun measure(content: View, orientation: Int) {
        // Both popups lay out on each change, and this check lets only one of them report.
        if (activity.resources.configuration.orientation != orientation) return
        val rect = Rect()
        content.getWindowVisibleDisplayFrame(rect)
        val screenHeight = activity.resources.displayMetrics.heightPixels
        // Example: a screen of 2000 px with a visible frame bottom of 1200 gives 800. With no
        // keyboard the bottom is at the screen height, which gives 0, and any negative result is
        // clamped to 0.
        val height = (screenHeight - rect.bottom).coerceAtLeast(0)
        if (height == lastHeight) return
        lastHeight = height
        // The loop runs over a copy of the list, so a listener may remove itself during the
        // callback.
        for (listener in listeners.toList()) listener.onKeyboardHeightChanged(height)
    }
}

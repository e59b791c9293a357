/*
 * Every hide call ends in hideSoftInput, which closes the keyboard of the view's window by its
 * token through the InputMethodManager service. The Activity variants use the focused view, or the
 * window's decor view when nothing has focus.
 */
package keyboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtils {

    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    @JvmStatic
    fun showSoftInput(view: View) {
        // The view is focused first so the input method has it as its target when asked to show.
        view.requestFocus()
        imm(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        // Flags 0 means no hide flags are passed.
        imm(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hide(view: View) = hideSoftInput(view)

    /** Hides the keyboard of the activity's focused view, or of its window. */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        hideSoftInput(view)
    }

    @JvmStatic
    fun hide(activity: Activity) = hideKeyboard(activity)
}

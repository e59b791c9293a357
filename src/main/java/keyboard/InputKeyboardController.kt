package keyboard

import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.listener.CollectNewsCallback
import popup.KeyboardHeightPopup

/**
 * Keeps the action panel of an input (the emoji panel) in the place of the soft keyboard: the panel
 * is as tall as the keyboard and sits below the screen (bottom margin -height) until the keyboard
 * or the emoji panel is shown. [panelState] is 0 while the panel is out of sight, 1 while the
 * keyboard is up and 2 while the emoji panel is shown in its place.
 */
class InputKeyboardController {

    @JvmField
    var activity: FragmentActivity? = null

    @JvmField
    var editView: EditText? = null

    @JvmField
    var panelView: View? = null

    @JvmField
    var heightPopup: KeyboardHeightPopup? = null

    /** Holds the input fragment the controller works for. */
    @JvmField
    var callbacks: CollectNewsCallback? = null

    @JvmField
    var panelState = 0

    @JvmField
    var keyboardShown = false

    /** The last measured keyboard height in pixels (0 until the keyboard was seen). */
    @JvmField
    var keyboardHeight = 0

    @JvmField
    var emojiPanelShown = false

    val context: FragmentActivity
        get() = activity!!

    val inputView: EditText
        get() = editView!!

    var keyboardVisible: Boolean
        get() = keyboardShown
        set(value) {
            keyboardShown = value
        }

    var isEmojiShown: Boolean
        get() = emojiPanelShown
        set(value) {
            emojiPanelShown = value
        }

    /** The keyboard is now [height] pixels tall (0: hidden). */
    fun onKeyboardHeightChanged(height: Int) {
        if (height > 0) {
            keyboardHeight = height
            keyboardShown = true
            placePanel(0)
            panelState = 1
        } else {
            keyboardShown = false
            if (emojiPanelShown) {
                panelState = 2
            } else if (panelState != 0) {
                placePanel(-keyboardHeight)
                panelState = 0
            }
        }
    }

    /** Shows the emoji panel where the keyboard would be, before the keyboard was ever measured. */
    fun showEmojiPanel() {
        if (keyboardHeight <= 0) {
            keyboardHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PANEL_DP, context.resources.displayMetrics
            ).toInt()
        }
        emojiPanelShown = true
        placePanel(0)
        panelState = 2
    }

    private fun placePanel(bottomMargin: Int) {
        val panel = panelView ?: return
        val params = panel.layoutParams as? LinearLayout.LayoutParams ?: return
        params.height = keyboardHeight
        params.bottomMargin = bottomMargin
        panel.layoutParams = params
    }

    companion object {
        private const val DEFAULT_PANEL_DP = 260f
    }
}

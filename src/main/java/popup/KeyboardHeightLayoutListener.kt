package popup

import android.view.ViewTreeObserver

/** Measures the keyboard height of [popup] after each layout of its content. */
class KeyboardHeightLayoutListener(private val popup: KeyboardHeightPopup) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        popup.onGlobalLayout()
    }
}

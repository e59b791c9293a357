package app.module.mine.earlywarning.create

import android.view.View

/**
 * Scrolls the alert form to its end, so the field being typed in stays above the keyboard.
 */
class ScrollToBottomTask(private val activity: CreateEarlyWaringActivity) : Runnable {
    override fun run() {
        activity.binding.scrollContent.fullScroll(View.FOCUS_DOWN)
    }
}

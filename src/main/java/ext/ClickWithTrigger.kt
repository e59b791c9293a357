package ext

import android.view.View
import drawable.ClickGuard

/**
 * Runs [block] on a click of this view, dropping repeated taps (see [ClickGuard]).
 */
fun <T : View> T.clickWithTrigger(block: (T) -> Unit) {
    ClickGuard.guard({ block(this) }, this)
}

package clickutils

import android.view.View
import drawable.ClickGuard

/**
 * Runs [block] on a click of [view], dropping repeated taps (see [ClickGuard]).
 */
fun click(block: (View) -> Unit, view: View) {
    ClickGuard.guard({ block(it) }, view)
}

package click

import android.view.View
import drawable.ClickGuard

object ClickUtils {

    /**
     * Runs [block] on a click of [view], dropping repeated taps (see [ClickGuard]).
     */
    @JvmStatic
    fun setSingleClick(block: (View) -> Unit, view: View) {
        ClickGuard.guard({ block(it) }, view)
    }
}

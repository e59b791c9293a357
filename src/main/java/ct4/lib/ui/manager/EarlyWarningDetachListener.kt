/*
 * Links a suspended caller to the early-warning dialog: once the dialog leaves the window, the
 * waiting coroutine is cancelled.
 */
package ct4.lib.ui.manager

import android.view.View
import ct4.lib.ui.dialog.EarlyWarningRemindDialog
import kotlinx.coroutines.CancellableContinuation

class EarlyWarningDetachListener(
    private val dialog: EarlyWarningRemindDialog,
    private val continuation: CancellableContinuation<String?>
) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {}
    /**
     * Unregisters first so this fires only once; a null cause makes the awaiting caller throw a
     * plain CancellationException.
     */
    override fun onViewDetachedFromWindow(view: View) {
        dialog.removeOnAttachStateChangeListener(this)
        continuation.cancel(null)
    }
}

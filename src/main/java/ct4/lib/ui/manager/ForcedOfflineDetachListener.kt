/*
 * Cancels the waiting coroutine when the forced-offline dialog leaves the window, removing itself
 * first so later detaches do nothing.
 */
package ct4.lib.ui.manager

import android.view.View
import ct4.lib.ui.dialog.ForcedOfflineDialog
import kotlinx.coroutines.CancellableContinuation

class ForcedOfflineDetachListener(
    private val dialog: ForcedOfflineDialog,
    private val continuation: CancellableContinuation<String?>
) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {}
    override fun onViewDetachedFromWindow(view: View) {
        dialog.removeOnAttachStateChangeListener(this)
        // A null cause gives the awaiting caller a plain CancellationException.
        continuation.cancel(null)
    }
}

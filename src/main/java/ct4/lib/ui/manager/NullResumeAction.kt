/*
 * Cancels the continuation instead of resuming it, so the awaiting coroutine gets a
 * CancellationException.
 */
package ct4.lib.ui.manager

import kotlinx.coroutines.CancellableContinuation

class NullResumeAction(private val continuation: CancellableContinuation<String>) :
    () -> Unit {
    override fun invoke() {
        continuation.cancel(null)
    }
}

/*
 * Resumes the waiting coroutine with an empty string; invoke at most once per continuation.
 */
package ct4.lib.ui.manager

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class EmptyResumeActionThree(private val continuation: CancellableContinuation<String>) :
    () -> Unit {
    override fun invoke() {
        continuation.resume("")
    }
}

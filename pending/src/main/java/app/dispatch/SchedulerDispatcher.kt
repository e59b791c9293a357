/*
 * Forwards every dispatch to a lateinit scheduler that subclasses must assign before the first
 * dispatch; yield dispatches submit with isYield true.
 */
package app.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.w0_2

internal open class SchedulerDispatcher : w0_2() {
    internal lateinit var scheduler: CoroutineScheduler

    final override fun dispatch(context: CoroutineContext, block: Runnable) {
        scheduler.submit(block)
    }

    final override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        scheduler.submit(block, isYield = true)
    }
}

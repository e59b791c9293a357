/*
 * A coroutine exception handler, stored in a context under whatever key the caller passes, that
 * prints each uncaught exception's stack trace and rethrows nothing.
 */
package ct4.lib.ui.manager

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineExceptionPrinter(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}

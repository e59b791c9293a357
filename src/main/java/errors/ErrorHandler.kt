package errors

import ct4.common.utils.trackError

/** Where caught errors that need no user feedback go: logged and recorded as non-fatal. */
object ErrorHandler {
    @JvmStatic
    fun handle(e: Throwable) {
        e.trackError()
    }
}

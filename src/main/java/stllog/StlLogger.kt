package stllog

import logutil.LogHelper

/** The log of the third-party SDK layer. */
object StlLogger {
    @JvmStatic
    fun log(msg: String?) {
        LogHelper.logDebug("STL", msg)
    }
}

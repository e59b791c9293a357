package com.galvenia.appupdate

/**
 * The running update check: finished once its answer is parsed, when [listener] is told and the
 * pending request is let go.
 */
class AppUpdateHelper {
    var finished = false
    var pendingTask: Any? = null
    var pendingCall: Any? = null
    var pendingRequest: Any? = null
    var listener: Runnable? = null

    class Holder {
        companion object {
            @JvmField
            val INSTANCE = AppUpdateHelper()
        }
    }
}

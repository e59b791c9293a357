package ct4.common.utils

import android.util.Log
import ct4.common.helper.FirebaseCrashlyticsHelper

/** Logs a caught error and records it as a non-fatal in Crashlytics (when Firebase is set up). */
fun Throwable.trackError() {
    Log.w("TrackError", this)
    try {
        FirebaseCrashlyticsHelper.getCrashlytics().recordException(this)
    } catch (e: Throwable) {
        // Firebase not initialised in this process: the log line is all that is kept.
    }
}

package com.galvenia.common.utils

import android.os.Handler
import android.os.Looper

/** A handler of the main looper, for posting work to the UI thread. */
object MainThreadHandler {
    @JvmStatic
    val handler: Handler = Handler(Looper.getMainLooper())
}

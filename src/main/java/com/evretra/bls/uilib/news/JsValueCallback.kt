package com.evretra.bls.uilib.news

import android.webkit.ValueCallback
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Hands the JSON a page script returned to [continuation] as a [type] object; unreadable JSON
 * resumes with the exception.
 */
class JsValueCallback<T>(
    private val continuation: CancellableContinuation<T>,
    private val type: Class<T>
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        if (!continuation.isActive) return
        try {
            val result = Gson().fromJson(value, type) ?: throw IllegalStateException("empty script result")
            continuation.resume(result)
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }
}

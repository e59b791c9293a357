/*
 * Turns the text of an upload answer into a list of picture URLs and passes a non-empty list to
 * the helper. Errors are only logged, and cancel and finish do nothing.
 */
package observer

import android.util.Log
import ct4.module.mine.setting.about.feedback.ListCallbackHelper
import org.json.JSONArray
import org.json.JSONObject
import org.xutils.common.Callback

/**
 * Answer of the feedback picture upload: the uploaded pictures' URLs (a JSON array, an object
 * with a "data" array or string, or a bare URL) are shown through [helper]. Failures are logged.
 */
class CT4ResObserver<T>(private val helper: ListCallbackHelper) : Callback.CommonCallback<T> {

    override fun onSuccess(result: T) {
        // A null result becomes empty text, which parseUrls maps to an empty list, so the helper
        // is not called.
        val urls = parseUrls(result?.toString().orEmpty())
        if (urls.isNotEmpty()) helper.showUploadedImage(urls)
    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        Log.w(TAG, "upload failed", ex)
    }

    override fun onCancelled(cex: Callback.CancelledException) {
    }

    override fun onFinished() {
    }

    private fun parseUrls(text: String): List<String> {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return emptyList()
        return try {
            when {
                // The first character chooses the shape. '[' is read as an array, '{' as an object
                // whose "data" decides, and anything else is taken whole as one URL, so " a.png "
                // gives ["a.png"].
                trimmed.startsWith("[") -> toList(JSONArray(trimmed))
                trimmed.startsWith("{") -> {
                    val root = JSONObject(trimmed)
                    // opt gives null for a missing key. That null, a number or a nested object all
                    // fall to the empty-list branch.
                    val data = root.opt("data")
                    when (data) {
                        is JSONArray -> toList(data)
                        is String -> if (data.isEmpty()) emptyList() else listOf(data)
                        else -> emptyList()
                    }
                }
                else -> listOf(trimmed)
            }
        } catch (e: Exception) {
            // Text that starts with a bracket but is not valid JSON ends here, and the caller gets
            // no URLs rather than an exception.
            Log.w(TAG, "bad upload answer: $trimmed")
            emptyList()
        }
    }

    /**
     * Empty entries are dropped, so ["a", ""] gives ["a"].
     */
    private fun toList(array: JSONArray): List<String> =
        (0 until array.length()).mapNotNull { array.optString(it).takeIf { s -> s.isNotEmpty() } }

    private companion object {
        const val TAG = "CT4ResObserver"
    }
}

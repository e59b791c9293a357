/*
 * Parses a URL string into its parts and an editable query map, then rebuilds the string in
 * toUrlString so callers can change params first. When parsing fails, url stays null, the error is
 * logged, and toUrlString returns the raw string, or an empty string for null.
 */
package ct4.common.helper

import java.net.URL
import logging.Logger

class UrlBuilder(val rawUrl: String?) {
    /**
     * Must be declared before url, because url's initializer replaces this map with the parseQuery
     * result and a later declaration would reset it.
     */
    var params: HashMap<String, String> = LinkedHashMap()
    /** Query keys that toUrlString leaves out of a hash route's own query. */
    val refDropKeys = HashSet<String>()
    val url = try {
        URL(rawUrl).also {
            params = parseQuery(it)
        }
    } catch (e: Exception) {
        Logger.logError(e)
        null
    }

    fun toUrlString(): String {
        if (url !is URL) {
            return rawUrl ?: ""
        }
        val sb = StringBuilder()
        sb.append(url.protocol)
        sb.append("://")
        sb.append(url.host)
        // -1 means the URL names no port, so none is printed.
        if (url.port != -1) {
            sb.append(":")
            sb.append(url.port)
        }
        sb.append(url.path)
        var isFirst = true
        for (entry in params.entries) {
            if (isFirst) {
                sb.append("?")
                isFirst = false
            } else {
                sb.append("&")
            }
            val key = entry.key
            val value = entry.value
            sb.append(key)
            sb.append("=")
            sb.append(value)
        }
        // A hash route keeps its path and the query after it, less the keys in refDropKeys.
        url.ref?.let { ref ->
            val q = ref.indexOfAny(charArrayOf('?', '&'))
            // A ref of /detail?id=3&token=x with token in refDropKeys gives #/detail?id=3. The
            // original separator is reused, and it is left out when every pair is dropped.
            sb.append("#").append(if (q < 0) ref else ref.substring(0, q))
            val kept = if (q < 0) emptyList() else ref.substring(q + 1).split("&").filter { it.substringBefore("=") !in refDropKeys }
            if (kept.isNotEmpty()) sb.append(ref[q]).append(kept.joinToString("&"))
        }
        return sb.toString()
    }

    companion object {
        @JvmStatic
        fun parseQuery(url: URL): HashMap<String, String> {
            val query = url.query
            val kv = HashMap<String, String>()
            if (!query.isNullOrBlank()) {
                val list = query.split("&")
                for (param in list) {
                    val p = param.split("=")
                    // Pairs without = or with a blank key are skipped; a=b=c keeps only b, and
                    // values are not decoded.
                    if (p.size >= 2 && p[0].isNotBlank()) {
                        kv[p[0]] = p[1]
                    }
                }
            }
            return kv
        }
    }
}

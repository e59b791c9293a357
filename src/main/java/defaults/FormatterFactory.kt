/*
 * Log-kit formatters. One turns JSON text into indented text, and the other turns a throwable into
 * its printed stack trace.
 */
package defaults

import logkit.LogConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Default formatters of the log kit, by kind: 5 indents JSON, 8 writes a throwable with its stack
 * trace.
 */
class FormatterFactory(val kind: Int) : LogConfig.JsonFormatter, LogConfig.ThrowableFormatter {

    /**
     * Text trimmed to start with a brace is parsed as an object, and one starting with a bracket
     * as an array. Both are re-indented by four spaces.
     */
    override fun formatJson(json: String): String {
        val text = json.trim()
        return try {
            when {
                text.startsWith("{") -> JSONObject(text).toString(4)
                text.startsWith("[") -> JSONArray(text).toString(4)
                else -> json
            }
        } catch (e: JSONException) {
            // Malformed JSON, or text that starts with neither a brace nor a bracket, comes back
            // unchanged and untrimmed.
            json
        }
    }

    override fun formatThrowable(throwable: Throwable): String {
        val writer = StringWriter()
        // use closes the PrintWriter, which flushes the trace into the StringWriter before it is
        // read.
        PrintWriter(writer).use { throwable.printStackTrace(it) }
        return writer.toString()
    }
}

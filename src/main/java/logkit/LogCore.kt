/*
 * Drops each message below the config's lowest priority. A kept message is turned into text by the
 * matching formatter when one is set, or else stays as the raw text, the stack trace string or
 * toString. It then goes to the printer set under the given tag, or the config's default tag when
 * the tag is null.
 */
package logkit

import app.logging.LogPrinter

/** Formats messages by the config and hands them to the printer set. */
class LogCore {
    /**
     * Both properties are lateinit, so any call before config and printerSet are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: LogConfig
    lateinit var printerSet: LogPrinter

    fun println(priority: Int, tag: String?, message: String) {
        if (!config.isLoggable(priority)) return
        printerSet.println(priority, tag ?: config.tag, message)
    }

    fun println(priority: Int, tag: String?, throwable: Throwable) {
        if (!config.isLoggable(priority)) return
        val text = config.throwableFormatter?.formatThrowable(throwable)
            ?: android.util.Log.getStackTraceString(throwable)
        printerSet.println(priority, tag ?: config.tag, text)
    }

    fun json(priority: Int, tag: String?, json: String) {
        if (!config.isLoggable(priority)) return
        printerSet.println(priority, tag ?: config.tag, config.jsonFormatter?.formatJson(json) ?: json)
    }

    fun xml(priority: Int, tag: String?, xml: String) {
        if (!config.isLoggable(priority)) return
        printerSet.println(priority, tag ?: config.tag, config.xmlFormatter?.formatXml(xml) ?: xml)
    }

    fun obj(priority: Int, tag: String?, value: Any?) {
        if (!config.isLoggable(priority)) return
        // A null value prints as "null". Otherwise the formatter is looked up by the value's
        // class, then its superclasses.
        val text = if (value == null) "null" else config.objectFormatterFor(value)?.formatObject(value) ?: value.toString()
        printerSet.println(priority, tag ?: config.tag, text)
    }
}

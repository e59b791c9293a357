package logkit

/**
 * Settings of the log kit: the lowest priority printed, the default tag and the formatters that
 * turn JSON, XML, throwables, threads, stack traces, borders and other objects into text.
 */
class LogConfig(builder: Builder) {

    interface JsonFormatter {
        fun formatJson(json: String): String
    }

    interface XmlFormatter {
        fun formatXml(xml: String): String
    }

    interface ThrowableFormatter {
        fun formatThrowable(throwable: Throwable): String
    }

    interface ThreadFormatter {
        fun formatThread(thread: Thread): String
    }

    interface StackTraceFormatter {
        fun formatStackTrace(stackTrace: Array<StackTraceElement>): String
    }

    interface BorderFormatter {
        fun formatBorder(segments: Array<String>): String
    }

    interface ObjectFormatter {
        fun formatObject(value: Any): String
    }

    class Builder {
        /** Messages below this priority are dropped; Int.MAX_VALUE drops all. */
        var logLevel: Int = Int.MIN_VALUE
        var tag: String = "LOG"
        var jsonFormatter: JsonFormatter? = null
        var xmlFormatter: XmlFormatter? = null
        var throwableFormatter: ThrowableFormatter? = null
        var threadFormatter: ThreadFormatter? = null
        var stackTraceFormatter: StackTraceFormatter? = null
        var borderFormatter: BorderFormatter? = null
        var objectFormatters: HashMap<Class<*>, ObjectFormatter>? = null
    }

    val logLevel: Int = builder.logLevel
    val tag: String = builder.tag
    val jsonFormatter: JsonFormatter? = builder.jsonFormatter
    val xmlFormatter: XmlFormatter? = builder.xmlFormatter
    val throwableFormatter: ThrowableFormatter? = builder.throwableFormatter
    val threadFormatter: ThreadFormatter? = builder.threadFormatter
    val stackTraceFormatter: StackTraceFormatter? = builder.stackTraceFormatter
    val borderFormatter: BorderFormatter? = builder.borderFormatter
    val objectFormatters: Map<Class<*>, ObjectFormatter> = builder.objectFormatters ?: emptyMap()

    fun isLoggable(priority: Int): Boolean = priority >= logLevel

    /** The formatter for value's class or its nearest superclass that has one. */
    fun objectFormatterFor(value: Any): ObjectFormatter? {
        var c: Class<*>? = value.javaClass
        while (c != null) {
            objectFormatters[c]?.let { return it }
            c = c.superclass
        }
        return null
    }
}

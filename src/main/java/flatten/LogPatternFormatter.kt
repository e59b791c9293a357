/*
 * Builds one log line by passing the pattern through the filler list, where each filler swaps
 * every occurrence of its own wrapped text for a value taken from the record. The pattern and
 * fillers are set from outside, and nothing in this class parses the pattern. PARAMETER_PATTERN is
 * there for code that does. Level names come from the companion helpers, which also name levels
 * outside the standard range.
 */
package flatten

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Turns one log record into a line by a pattern such as "{d} {l}/{t}: {m}". Each {parameter} of
 * the pattern is replaced by its filler: d date (optionally "d <format>"), l/L level (short/long
 * name), t tag, m message.
 */
abstract class LogPatternFormatter {

    /**
     * Empty by default, so flatten gives "" until a pattern is set.
     */
    var pattern: String = ""

    /**
     * Order matters: each filler works on the text already filled by the fillers before it.
     */
    var parameterFillers: List<ParamFiller> = emptyList()

    /**
     * With no fillers the pattern comes back as it is. For example, "{l}/{t}: {m}" with
     * LevelParam("{l}", false), TagParam("{t}") and MessageParam("{m}"), at Log.INFO with tag
     * "Net" and message "ok", gives "I/Net: ok".
     */
    open fun flatten(timeMillis: Long, logLevel: Int, tag: String, message: String): CharSequence {
        var line = pattern
        for (filler in parameterFillers) {
            line = filler.fill(line, timeMillis, logLevel, tag, message)
        }
        return line
    }

    /** Replaces its wrapped parameter, e.g. "{d}", in the pattern. */
    abstract class ParamFiller(@JvmField val wrappedParameter: String) {
        /**
         * Returns the pattern with every occurrence of wrappedParameter replaced, since
         * String.replace replaces all of them.
         */
        abstract fun fill(pattern: String, timeMillis: Long, logLevel: Int, tag: String, message: String): String
    }

    class DateParam(wrappedParameter: String, dateFormat: String) : ParamFiller(wrappedParameter) {
        /**
         * SimpleDateFormat keeps mutable state, so each thread lazily gets its own instance;
         * Locale.US keeps digits and month names independent of the device locale.
         */
        private val format = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue() = SimpleDateFormat(dateFormat, Locale.US)
        }

        override fun fill(pattern: String, timeMillis: Long, logLevel: Int, tag: String, message: String): String =
            pattern.replace(wrappedParameter, format.get()!!.format(Date(timeMillis)))
    }

    /**
     * useLongName picks longName ("INFO") over shortName ("I").
     */
    class LevelParam(wrappedParameter: String, private val useLongName: Boolean) : ParamFiller(wrappedParameter) {
        override fun fill(pattern: String, timeMillis: Long, logLevel: Int, tag: String, message: String): String =
            pattern.replace(wrappedParameter, if (useLongName) longName(logLevel) else shortName(logLevel))
    }

    class TagParam(wrappedParameter: String) : ParamFiller(wrappedParameter) {
        override fun fill(pattern: String, timeMillis: Long, logLevel: Int, tag: String, message: String): String =
            pattern.replace(wrappedParameter, tag)
    }

    class MessageParam(wrappedParameter: String) : ParamFiller(wrappedParameter) {
        override fun fill(pattern: String, timeMillis: Long, logLevel: Int, tag: String, message: String): String =
            pattern.replace(wrappedParameter, message)
    }

    companion object {
        /** Finds each {parameter}; group 1 is the text inside the braces. */
        @JvmField
        val PARAMETER_PATTERN: Pattern = Pattern.compile("\\{([^{}]*)\\}")

        /**
         * Log.VERBOSE to Log.ASSERT are the contiguous values 2 to 7, so only levels outside that
         * range reach else, named by their distance from it: 0 gives "V-2" and 9 gives "A+2".
         */
        fun shortName(logLevel: Int): String = when (logLevel) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.ASSERT -> "A"
            else -> if (logLevel < Log.VERBOSE) "V-" + (Log.VERBOSE - logLevel) else "A+" + (logLevel - Log.ASSERT)
        }

        /**
         * The same scheme with full names: 1 gives "VERBOSE-1" and 8 gives "ASSERT+1".
         */
        fun longName(logLevel: Int): String = when (logLevel) {
            Log.VERBOSE -> "VERBOSE"
            Log.DEBUG -> "DEBUG"
            Log.INFO -> "INFO"
            Log.WARN -> "WARN"
            Log.ERROR -> "ERROR"
            Log.ASSERT -> "ASSERT"
            else -> if (logLevel < Log.VERBOSE) "VERBOSE-" + (Log.VERBOSE - logLevel) else "ASSERT+" + (logLevel - Log.ASSERT)
        }
    }
}

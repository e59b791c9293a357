package ct4.common.utils

import numbers.NumberFormatter2

/** Text helpers of the app's values. */
object StringUtils {

    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()

    /** Whether text holds no value: empty, blank or a dash placeholder such as "-" or "- -". */
    @JvmStatic
    fun isEmptyValue(text: String?): Boolean =
        text.isNullOrBlank() || text.trim().all { it == '-' || it == ' ' }

    /** The text trimmed; "" for null. */
    @JvmStatic
    fun format(text: String?): String = text?.trim().orEmpty()

    /** default for empty text, else what block makes of it. */
    @JvmStatic
    inline fun ifNotEmpty(text: String?, default: String, block: () -> String): String =
        if (text.isNullOrEmpty()) default else block()

    /** default for a blank value, else what block makes of it. */
    @JvmStatic
    inline fun formatOrDefault(text: String?, default: String, block: () -> String): String =
        if (isEmptyValue(text)) default else block()

    @JvmStatic
    inline fun valueOrDefault(text: String?, default: String, block: () -> String): String =
        formatOrDefault(text, default, block)

    /** The number in value, without trailing zeros, followed by its unit, e.g. "1.50" and "K" give "1.5K". */
    @JvmStatic
    fun formatWithUnit(unitRefValue: String, value: String): String =
        NumberFormatter2.format(value) + unitRefValue

    @JvmStatic
    fun formatWithUnit(unitRefValue: String, value: String, bean: Any?): String = formatWithUnit(unitRefValue, value)

    @JvmStatic
    fun formatByUnit(unitRefValue: String, value: String): String = formatWithUnit(unitRefValue, value)
}

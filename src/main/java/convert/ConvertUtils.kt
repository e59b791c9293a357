package convert

import json.JsonHelper

/** Small conversions used around the order screens. */
object ConvertUtils {
    @JvmStatic
    fun <T> toSingletonSet(value: T): Set<T> = setOf(value)

    @JvmStatic
    fun toJsonString(value: Any?): String = JsonHelper.toJsonString(value)
}

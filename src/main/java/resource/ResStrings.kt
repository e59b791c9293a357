package resource

import androidx.annotation.StringRes

/** The app's strings, for callers that reach them through an object (Java or `X.getContextString`). */
object ResStrings {
    @JvmStatic
    fun getContextString(@StringRes id: Int): String = resource.getContextString(id)

    @JvmStatic
    fun getFormattedString(@StringRes id: Int, vararg args: Any?): String = resource.getFormattedString(id, *args)
}

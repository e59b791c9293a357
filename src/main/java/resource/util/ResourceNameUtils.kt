package resource.util

import android.content.res.Resources

object ResourceNameUtils {

    /**
     * Turns a resource id into a name of the form @package:type/entry.
     * App resources (package id 0x7f) are written without the package part.
     */
    @JvmStatic
    fun getResourceName(res: Resources?, id: Int): String {
        var prefix = ""
        var separator = ""

        if (res == null) {
            // Without Resources no name can be looked up, so the id comes back as hex, e.g.
            // "#7f010001".
            return "#" + Integer.toHexString(id)
        }
        // The top byte is the package id. Other packages get the package name and a colon, e.g.
        // "@android:color/white".
        if (id and -0x1000000 != 0x7f000000) {
            prefix = res.getResourcePackageName(id)
            separator = ":"
        }
        return swithchCase(prefix, separator, id, res)
    }

    private fun swithchCase(prefix: String, separator: String, id: Int, res: Resources): String {
        val type = res.getResourceTypeName(id)
        val name = res.getResourceEntryName(id)
        // Presized to the exact result length: "@" + prefix + separator + type + "/" + name.
        return (prefix.length + 1 + separator.length + type.length + 1 +
                name.length
                ).run {
            StringBuilder(this)
        }.run {
            append("@")
            append(prefix)
            append(separator)
            append(type)
            append("/")
            append(name)
        }.toString()
    }
}

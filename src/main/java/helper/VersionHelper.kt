package helper

import app.support.AppUtils

/**
 * App versions as number arrays ("1.2.0" as [1, 2, 0]); the app's own parsed version is cached in
 * currentVersion.
 */
object VersionHelper {

    var currentVersion: IntArray?
        get() = AppUtils.versionParts
        set(value) {
            AppUtils.versionParts = value
        }

    /** The dot-separated numbers of version; empty when it is blank or a part is not a number. */
    @JvmStatic
    fun parseVersion(version: String?): IntArray {
        val text = version?.trim().orEmpty()
        if (text.isEmpty()) return IntArray(0)
        val parts = text.split('.').map { it.trim().toIntOrNull() ?: return IntArray(0) }
        return parts.toIntArray()
    }

    /** Below 0 when v1 is older than v2, 0 when equal, above 0 when newer. */
    @JvmStatic
    fun compareVersions(v1: IntArray, v2: IntArray): Int = AppUtils.compareVersions(v1, v2)
}

/*
 * Reads a Serializable extra from a nullable Bundle, using the typed lookup from API 33 (TIRAMISU)
 * and the untyped lookup before that.
 */
package bundle

import android.os.Build
import android.os.Bundle
import java.io.Serializable

/** Typed reads of Bundle extras on every API level. */
object BundleExtras {
    @JvmStatic
    fun <T : Serializable> getSerializable(bundle: Bundle?, key: String, type: Class<T>): T? {
        if (bundle == null) return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(key, type)
        } else {
            // type.cast passes null through and throws ClassCastException for a value of another
            // class.
            @Suppress("DEPRECATION")
            type.cast(bundle.getSerializable(key))
        }
    }
}

/*
 * Reads a typed Parcelable extra, with the class-checked lookup on API 33 and up and a checked
 * cast below it.
 */
package compat

import android.content.Intent
import android.os.Build
import android.os.Parcelable

/**
 * Typed reads of intent extras on every API level.
 */
object IntentCompatHelper {

    @JvmStatic
    fun <T : Parcelable> getParcelableExtra(intent: Intent, key: String, clazz: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(key, clazz)
        } else {
            @Suppress("DEPRECATION")
            val value: Parcelable? = intent.getParcelableExtra(key)
            // An extra of another class, or a missing one, gives null instead of throwing.
            if (clazz.isInstance(value)) clazz.cast(value) else null
        }
}

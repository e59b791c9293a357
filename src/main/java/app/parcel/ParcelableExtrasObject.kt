/*
 * Static entry points that forward to the Bundle and Intent parcelable readers. getParcelable is
 * overloaded, so the argument's type picks the Bundle reader or the Intent reader, and read is
 * another name for the Intent one.
 */
package app.parcel

import android.content.Intent
import android.os.Bundle

/**
 * The readers of ParcelableExtras.kt under the object name and the names that their callers use.
 */
object ParcelableExtras {

    @JvmStatic
    fun <T> readParcelable(bundle: Bundle?, key: String, clazz: Class<T>): T? = bundle.readParcelable(key, clazz)

    /**
     * A null intent gives null without calling the reader.
     */
    @JvmStatic
    fun <T> readParcelableExtra(intent: Intent?, key: String, clazz: Class<T>): T? = intent?.readParcelableExtra(key, clazz)

    @JvmStatic
    fun <T> getParcelable(bundle: Bundle?, key: String, clazz: Class<T>): T? = readParcelable(bundle, key, clazz)

    @JvmStatic
    fun <T> getParcelable(intent: Intent?, key: String, clazz: Class<T>): T? = readParcelableExtra(intent, key, clazz)

    @JvmStatic
    fun <T> read(intent: Intent?, key: String, clazz: Class<T>): T? = readParcelableExtra(intent, key, clazz)
}

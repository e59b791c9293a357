package app.parcel

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/** Reads Parcelable extras by their class, on every API level. */
object ParcelableExtras {

    @JvmStatic
    fun <T : Parcelable> readParcelable(bundle: Bundle?, key: String, clazz: Class<T>): T? {
        bundle ?: return null
        return if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(key, clazz)
        } else {
            @Suppress("DEPRECATION")
            clazz.cast(bundle.getParcelable<Parcelable>(key))
        }
    }

    @JvmStatic
    fun <T : Parcelable> readParcelableExtra(intent: Intent?, key: String, clazz: Class<T>): T? =
        readParcelable(intent?.extras, key, clazz)

    // The callers name these readers by these names too.
    @JvmStatic
    fun <T : Parcelable> getParcelable(bundle: Bundle?, key: String, clazz: Class<T>): T? =
        readParcelable(bundle, key, clazz)

    @JvmStatic
    fun <T : Parcelable> getParcelable(intent: Intent?, key: String, clazz: Class<T>): T? =
        readParcelableExtra(intent, key, clazz)

    @JvmStatic
    fun <T : Parcelable> read(intent: Intent?, key: String, clazz: Class<T>): T? =
        readParcelableExtra(intent, key, clazz)
}

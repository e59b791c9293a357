package app.parcel

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/**
 * Compatibility helpers for Parcelable API differences.
 *
 * `Intent.getParcelableExtra` and `Bundle.getParcelable` changed overloads:
 * - API 33+ (Tiramisu): `(key, clazz)`
 * - <= API 32: `(key)` (often triggers noisy lint/deprecation diagnostics)
 */

@Suppress("DEPRECATION")
fun <T> Intent.readParcelableExtra(key: String, clazz: Class<T>): T? {
    // API 33+ has a typed overload that checks the class; older releases only have the untyped
    // call, cast here unchecked.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, clazz)
    } else {
        @Suppress("UNCHECKED_CAST")
        getParcelableExtra<Parcelable>(key) as T?
    }
}

@Suppress("DEPRECATION")
fun <T> Bundle?.readParcelable(key: String, clazz: Class<T>): T? {
    // A null Bundle gives null instead of throwing.
    if (this == null) return null
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, clazz)
    } else {
        // The unchecked cast means a wrong clazz fails later, at the caller's use of the value.
        @Suppress("UNCHECKED_CAST")
        getParcelable<Parcelable>(key) as T?
    }
}

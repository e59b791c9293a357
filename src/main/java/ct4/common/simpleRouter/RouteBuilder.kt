package ct4.common.simpleRouter

import android.os.Bundle
import android.os.Parcelable
import app.support.UiHelpers

/**
 * Holds a route path and its extras. A set requestCode is added to the intent flags when navigating.
 */
class RouteBuilder @JvmOverloads constructor(
    val path: String,
    private val initialBundle: Bundle? = null,
    var requestCode: Int? = null
) {
    /**
     * Extras are created on first access, and a supplied bundle is used as is. NONE mode has no
     * locking, so use one builder from one thread.
     */
    private val bundleLazy =
        UiHelpers.createLazyByMode(LazyThreadSafetyMode.NONE) { initialBundle ?: Bundle() }
    val extras: Bundle
        get() = bundleLazy.value

    /** Same as [extras]. */
    val bundle: Bundle
        get() = extras

    /** Same as [navigate]. */
    fun navigation() = navigate()

    fun navigate() {
        val requestCodeValue = requestCode
        if (requestCodeValue != null) {
            SimpleRouter.RouterNavigator.instance.navigateWithFlags(requestCodeValue, path, extras)
        } else {
            SimpleRouter.RouterNavigator.instance.navigate(extras, path)
        }
    }

    /** Puts the text [value] under [key]; returns this builder. */
    fun withString(key: String, value: String?): RouteBuilder {
        extras.putString(key, value)
        return this
    }

    /**
     * Null and any type not listed are dropped without notice.
     */
    fun putExtra(any: Any?, key: String) {
        if (any is Int) {
            extras.putInt(key, any)
        } else if (any is Long) {
            extras.putLong(key, any)
        } else if (any is Float) {
            extras.putFloat(key, any)
        } else if (any is Double) {
            extras.putDouble(key, any)
        } else if (any is String) {
            extras.putString(key, any)
        } else if (any is Boolean) {
            extras.putBoolean(key, any)
        } else if (any is Parcelable) {
            extras.putParcelable(key, any)
        } else {
            // 不可用其他类型
        }
    }
}

/*
 * Wraps SharedPreferences access. Each read or write opens its file through the replaceable
 * handler, and each write ends with apply, so it is saved asynchronously. One shared instance,
 * Holder.INSTANCE, serves the companion's static-style calls and the builder aliases. Per-file
 * calls take the file name first. The short forms use defaultSpName, which can be changed at run
 * time and then sends them to another file.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import aop.advice2.AppUtils

/**
 * Key-value settings kept in SharedPreferences files. The calls without a file name use the
 * default file (defaultSpName, "SP_BL" once MainInitializer has run).
 */
class PreferenceStore(name: String = "SP_BL") {

    /** Opens a SharedPreferences file by name. */
    interface Handler {
        /**
         * Swapping handler redirects every read and write below except edit, which opens the file
         * through the context it is given.
         */
        fun open(name: String): SharedPreferences
    }

    /** Private-mode SharedPreferences files of the application. */
    class DefaultHandler : Handler {
        override fun open(name: String): SharedPreferences =
            AppUtils.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    var defaultSpName: String = name

    var handler: Handler = DefaultHandler()

    // The callers name the default file by these names too.
    val prefs: String get() = defaultSpName
    /**
     * Each of these getters reads defaultSpName at the time of the call, so they follow later
     * changes to it.
     */
    val storage: String get() = defaultSpName
    val preferences: String get() = defaultSpName
    val fileName: String get() = defaultSpName
    val name: String get() = defaultSpName
    val kv: String get() = defaultSpName
    val backend: String get() = defaultSpName
    val storeName: String get() = defaultSpName
    val store: String get() = defaultSpName
    val handle: String get() = defaultSpName

    /**
     * Every read and write goes through here except edit, so a replaced handler sees them all.
     */
    private fun sp(name: String): SharedPreferences = handler.open(name)

    /**
     * A missing key and a stored null both come back as the empty string.
     */
    fun getString(name: String, key: String): String = sp(name).getString(key, "") ?: ""

    fun readString(name: String, key: String): String = getString(name, key)

    fun putString(name: String, key: String, value: String?) {
        // The Editor treats a null value as removing key.
        sp(name).edit().putString(key, value).apply()
    }

    fun putString(key: String, value: String?) = putString(defaultSpName, key, value)

    fun setString(key: String, value: String?) = putString(defaultSpName, key, value)

    fun saveString(key: String, value: String?) = putString(defaultSpName, key, value)

    fun putInt(name: String, key: String, value: Int) {
        sp(name).edit().putInt(key, value).apply()
    }

    fun putInt(key: String, value: Int) = putInt(defaultSpName, key, value)

    fun putBoolean(name: String, key: String, value: Boolean) {
        sp(name).edit().putBoolean(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) = putBoolean(defaultSpName, key, value)

    /** Stores a String, Int, Long, Float or Boolean; any other value is stored as its text. */
    fun put(name: String, key: String, value: Any?) {
        val editor = sp(name).edit()
        // Each type is kept as written. A Long stays a long, so getValue with an Int default
        // returns the default rather than that long.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            // Removing the key means later reads get their own default back.
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * Uses the passed context directly instead of handler, and leaves commit or apply to the
     * caller.
     */
    fun edit(context: Context, name: String): SharedPreferences.Editor =
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()

    /** The shared store. */
    class Holder {
        // INSTANCE and instance are the same object, built with the "SP_BL" file name on first use
        // of Holder.
        companion object {
            @JvmField
            val INSTANCE = PreferenceStore()

            @JvmField
            val instance = INSTANCE
        }
    }

    class KeyValueStoreBuilder {
        companion object {
            /**
             * Both fields point to the Holder's single store, not to new ones.
             */
            @JvmField
            val instance = Holder.INSTANCE

            @JvmField
            val store = Holder.INSTANCE
        }
    }

    /**
     * Each create call builds a separate store that is not tied to Holder.INSTANCE.
     */
    object Default {
        /** A store whose one-file calls use the file name. */
        fun create(name: String): PreferenceStore = PreferenceStore(name)
    }

    companion object {
        /**
         * Every companion helper below goes through this one shared store.
         */
        val instance: PreferenceStore get() = Holder.INSTANCE

        fun getString(name: String, key: String, default: String = ""): String =
            instance.sp(name).getString(key, default) ?: default

        fun getBoolean(name: String, key: String, default: Boolean): Boolean =
            instance.sp(name).getBoolean(key, default)

        /**
         * Takes the default first, then file and key. putInt below likewise takes the value first.
         */
        fun getInt(default: Int, name: String, key: String): Int = instance.sp(name).getInt(key, default)

        fun putInt(value: Int, name: String, key: String) = instance.putInt(name, key, value)

        fun putString(key: String, value: String?) = instance.putString(key, value)

        fun remove(key: String) {
            // Always acts on the shared store's current default file.
            instance.sp(instance.defaultSpName).edit().remove(key).apply()
        }

        fun edit(context: Context, name: String): SharedPreferences.Editor = instance.edit(context, name)

        /** The stored value of the default's type, or default when absent. */
        @Suppress("UNCHECKED_CAST")
        fun <T> getValue(name: String, key: String, default: T): T {
            // Reads the whole map so the stored value's type can be checked before it is returned,
            // rather than calling a typed getter that could throw on a mismatch.
            val all = instance.sp(name).all
            val value = all[key] ?: return default
            // A null default accepts any stored value, and a Set default accepts any stored Set.
            // Otherwise the runtime classes must match, so a default of 0 with a stored Boolean
            // returns 0.
            val sameType = when (default) {
                null -> true
                is Set<*> -> value is Set<*>
                else -> (default as Any).javaClass.isInstance(value)
            }
            if (!sameType) return default
            return value as? T ?: default
        }
    }
}

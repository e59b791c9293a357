package cache

import prefs.PreferenceStore

/** Small values cached by store name and key, kept in the app's preferences. */
class CacheManager {
    fun put(name: String, key: String, value: String?) = PreferenceStore.instance.putString(name, key, value)

    class Holder {
        companion object {
            @JvmField
            val INSTANCE = CacheManager()
        }
    }
}

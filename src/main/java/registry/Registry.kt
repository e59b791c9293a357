package registry

import store.KeyedStore

/**
 * A registry of values: [store] keeps this registry's own entries, [sharedMap] the entries every
 * registry shares.
 */
class Registry {
    lateinit var store: KeyedStore

    companion object {
        @JvmField
        var sharedMap: MutableMap<Any?, Any?> = HashMap()
    }
}

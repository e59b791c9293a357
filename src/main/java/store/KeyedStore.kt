package store

/** Values kept by key; [kind] tells which store it is. */
class KeyedStore(val kind: Int) {
    var map: MutableMap<Any?, Any?> = HashMap()
}

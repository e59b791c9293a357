package config

/** App-wide constant flags. */
object Constants {
    /** Set once the app's constants have been read (read only to load this class). */
    @JvmField
    var flag: Boolean = false
}

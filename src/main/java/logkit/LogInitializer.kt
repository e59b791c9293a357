package logkit

/** Holds the log kit once the application has set it up. */
object LogInitializer {
    @JvmField
    var initialized: Boolean = false

    @JvmField
    var logger: LogCore? = null
}

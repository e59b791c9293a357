package ct4.common.push

/**
 * Set when the session was ended by the server (forced offline) while the app was in the
 * background; the forced-offline dialog is then shown on the next resume.
 */
object ForceOfflineFlag {
    @JvmField
    @Volatile
    var needNotify: Boolean = false
}

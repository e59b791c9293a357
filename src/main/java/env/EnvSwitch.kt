package env

/**
 * Whether the app runs against a test environment (any but RELEASE), where hosts may be switched.
 */
object EnvSwitch {

    @JvmStatic
    fun isEnabled(): Boolean = EnvHolder.getEnv() != "RELEASE"
}

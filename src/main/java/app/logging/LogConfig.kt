package app.logging

/** Says whether a source's logging is on and which category its messages go to. */
interface LogConfig {
    fun getCategory(minLevel: Long): String

    fun isEnabled(): Boolean
}

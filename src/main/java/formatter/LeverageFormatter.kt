package formatter

/**
 * Leverage as the account pages show it, "1:" and the value (e.g. "1:500"). kind is the
 * formatter kind of the screen and does not change the text.
 */
class LeverageFormatter(@JvmField val kind: Int) {
    fun format(value: String): String = "1:$value"
}

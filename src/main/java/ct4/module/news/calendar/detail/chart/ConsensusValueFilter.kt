/*
 * Accepts a consensus string only if it is non-blank and is not one of the dash placeholders or
 * the text "null".
 */
package ct4.module.news.calendar.detail.chart

/**
 * 过滤预期值中的空值占位，由 NewsUtils.parseFloatSafe 使用。
 */
object ConsensusValueFilter : Function1<String, Boolean> {
    /**
     * Matches are exact, so "- -" is rejected but "0.3" is accepted.
     */
    override fun invoke(invoke: String): Boolean = 
        !invoke.isBlank() && 
        "-" != invoke && 
        "--" != invoke && 
        "- -" != invoke && 
        "---" != invoke && 
        "null" != invoke
}

package ct4.module.mine.trade.bean

/**
 * Removes a connected (not created) trade account from the user's list.
 */
data class TradeAccountDeleteParam(
    val ct4Token: String,
    val accountNum: Long,
    val userId: Long
)

package ct4.module.mine.trade.bean

/**
 * Changes a trade account's password: [type] 2 the trading password, 4 the one used for auto
 * login; both passwords are sent encrypted.
 */
data class TradeAccountUpdateParam(
    val accountId: String,
    val type: Int,
    val newPassword: String,
    val oldPassword: String
)

package ct4.module.mine.trade.bean

/**
 * Connects an existing trade account: its number, its (encrypted) password and the server.
 */
data class TradeAccountBindParam(
    val accountNum: String,
    val password: String,
    val brokerServerId: Long?
)

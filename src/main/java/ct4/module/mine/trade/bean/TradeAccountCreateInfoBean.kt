package ct4.module.mine.trade.bean

/**
 * The demo account just created.
 */
data class TradeAccountCreateInfoBean(
    val accountNum: Long? = null,
    val platformAccountCode: String? = null,
    val password: String? = null
)

package ct4.module.mine.trade.bean

/**
 * One account-opening configuration: the account type and currency, the default and selectable
 * leverages and the default and selectable starting balances.
 */
data class OpenAcctConfigBean(
    val id: Long? = null,
    val accountType: String? = null,
    val currency: String? = null,
    val groupName: String? = null,
    val groupDefaultLeverage: Int? = null,
    val leverageList: List<Double>? = null,
    val groupDefaultDeposit: Double? = null,
    val defaultBalanceList: List<Double>? = null
)

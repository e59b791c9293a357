package ct4.module.mine.trade.bean

/**
 * Page query of the account-opening configurations ([type] 2 demo accounts; [status] 0 active).
 */
data class QueryOpenAcctConfigParam(
    val pageIndex: Int = 1,
    val pageSize: Int = 20,
    val type: Int? = null,
    val status: Int? = null
)

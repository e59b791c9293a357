package ct4.module.mine.trade.bean

/**
 * A page of account-opening configurations.
 */
data class OpenAcctConfigListBean(
    val pageDatas: List<OpenAcctConfigBean> = emptyList(),
    val totalCount: Int = 0
)

package ct4.module.trading.analysis.bean

/**
 * Trades of an account grouped by symbol.
 */
data class TradeDataDistributionListBean(
    val items: List<DistributionBean>? = null
)

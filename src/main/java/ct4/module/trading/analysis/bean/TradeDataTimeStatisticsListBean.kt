package ct4.module.trading.analysis.bean

/**
 * A page of [TimeStatisticsBean]s.
 */
data class TradeDataTimeStatisticsListBean(
    val items: List<TimeStatisticsBean>? = null,
    val hasMore: Boolean? = null
)

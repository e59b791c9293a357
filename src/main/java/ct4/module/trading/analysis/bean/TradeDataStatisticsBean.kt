package ct4.module.trading.analysis.bean

/**
 * Trade counts of an account: all trades, the winning and losing ones, orders, trades per day and
 * the average holding time in seconds.
 */
data class TradeDataStatisticsBean(
    val tradeCount: Int? = null,
    val winCount: Int? = null,
    val lossCount: Int? = null,
    val orderCount: Int? = null,
    val tradeCountPerDay: Double? = null,
    val avgPositionTime: Long? = null
)

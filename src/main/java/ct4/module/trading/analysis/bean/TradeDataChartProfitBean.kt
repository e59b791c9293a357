package ct4.module.trading.analysis.bean

import java.math.BigDecimal

/**
 * Profit of one report period ([startTime]..[endTime], epoch ms): profit, lots and order count,
 * deposits and withdrawals.
 */
data class TradeDataChartProfitBean(
    val startTime: Long? = null,
    val endTime: Long? = null,
    val profit: Double? = null,
    val lots: Double? = null,
    val deposit: Double? = null,
    val withdrawal: Double? = null,
    val orderCnt: Int? = null,
    val type: Int? = null,
    val currency: String? = null
)

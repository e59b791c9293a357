package ct4.module.trading.analysis.bean

import java.math.BigDecimal

/**
 * Profit of one report period ([startTime]..[endTime], epoch ms): profit, lots and order count.
 */
data class TradeDataChartProfitBean(
    val startTime: Long? = null,
    val endTime: Long? = null,
    val profit: BigDecimal? = null,
    val lots: BigDecimal? = null,
    val orderCnt: Int? = null,
    val type: Int? = null,
    val currency: String? = null
)

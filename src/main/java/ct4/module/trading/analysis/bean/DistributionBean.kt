package ct4.module.trading.analysis.bean

import java.math.BigDecimal

/**
 * Trades of one symbol: count, lots and profit.
 */
data class DistributionBean(
    val symbol: String? = null,
    val orderCnt: Int? = null,
    val lots: Double? = null,
    val profit: Double? = null
)

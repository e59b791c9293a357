package ct4.module.trading.analysis.bean

import java.math.BigDecimal

/**
 * Headline figures of a trading account's analysis.
 */
data class TradeDataSummaryBean(
    val currency: String? = null,
    val balance: BigDecimal? = null,
    val equity: BigDecimal? = null,
    val totalProfit: BigDecimal? = null,
    val totalYield: Double? = null,
    val dayProfit: BigDecimal? = null,
    val deposit: BigDecimal? = null,
    val withdrawal: BigDecimal? = null
)

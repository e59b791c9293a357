package ct4.module.trading.history.bean

import java.math.BigDecimal

/**
 * Totals of an account's balance history: deposits, withdrawals and credit.
 */
data class TradeOrderHistorySummaryBean(
    val deposit: BigDecimal? = null,
    val withdraw: BigDecimal? = null,
    val credit: BigDecimal? = null
)

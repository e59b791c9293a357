package ct4.module.trading.analysis.bean

import java.math.BigDecimal

/**
 * Balance and equity of an account at [dateTime] (epoch ms), with that day's deposits and
 * withdrawals and the lots traded.
 */
data class TradeDataBalanceEquityBean(
    val dateTime: Long? = null,
    val balance: Double? = null,
    val equity: Double? = null,
    val deposit: Double? = null,
    val withdrawal: Double? = null,
    val lots: Double? = null,
    val currency: String? = null
)

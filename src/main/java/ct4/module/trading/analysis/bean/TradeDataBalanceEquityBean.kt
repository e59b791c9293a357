package ct4.module.trading.analysis.bean

import java.math.BigDecimal

/**
 * Balance and equity of an account at [dateTime] (epoch ms), with that day's deposits and
 * withdrawals.
 */
data class TradeDataBalanceEquityBean(
    val dateTime: Long? = null,
    val balance: BigDecimal? = null,
    val equity: BigDecimal? = null,
    val deposit: BigDecimal? = null,
    val withdrawal: BigDecimal? = null,
    val currency: String? = null
)

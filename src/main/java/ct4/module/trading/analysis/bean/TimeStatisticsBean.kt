package ct4.module.trading.analysis.bean

import java.math.BigDecimal

/**
 * A closed order for the holding-time chart: how long it was held (seconds) and its profit.
 */
data class TimeStatisticsBean(
    val orderId: Long? = null,
    val duration: Long? = null,
    val profit: Double? = null,
    val lots: Double? = null,
    val dateTime: Long? = null
)

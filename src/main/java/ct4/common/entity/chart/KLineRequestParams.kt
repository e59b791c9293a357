package ct4.common.entity.chart

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A K-line request: [size] bars of [period] of one symbol, ending at [beginTimeMillis]. The
 * server takes every value as text; the time goes as a date (yyyyMMdd) and a time (HHmmss).
 */
class KLineRequestParams(
    marketId: Any?,
    symbol: String?,
    period: Int,
    size: Int,
    beginTimeMillis: Long
) {
    val marketId: String = marketId?.toString() ?: ""
    val symbol: String = symbol ?: ""
    val period: String = period.toString()
    val size: String = size.toString()
    val beginDate: String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(beginTimeMillis))
    val beginTime: String = SimpleDateFormat("HHmmss", Locale.US).format(Date(beginTimeMillis))
}

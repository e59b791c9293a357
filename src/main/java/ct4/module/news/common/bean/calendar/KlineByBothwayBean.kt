package ct4.module.news.common.bean.calendar

/**
 * Bars on both sides of a moment, as returned by postKlineByBothway. Times are in seconds.
 */
data class KlineByBothwayBean(
    val forwardNKline: Kline? = null,
    val backwardNKline: Kline? = null,
) {
    data class Kline(
        val o: List<Double> = emptyList(),
        val h: List<Double> = emptyList(),
        val l: List<Double> = emptyList(),
        val c: List<Double> = emptyList(),
        val t: List<Long> = emptyList(),
        val precision: Int = 0,
    )
}

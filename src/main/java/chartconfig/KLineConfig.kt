package chartconfig

/**
 * What a K-line chart shows: the symbol and its market, the bar period and the chart style.
 */
class KLineConfig {
    var symbol: String = ""
    var marketCode: Int = 0
    var marketId: String = ""
    var period: Int = 1
    var style: Int = 0

    /** The price decimals of the symbol. */
    var precision: Int = 2

    /** Price steps per unit (10^precision); one step is the smallest price range worth zooming to. */
    val zoomScale: Double
        get() = Math.pow(10.0, precision.toDouble())

    /** Takes the symbol, market, period and precision of a loaded K-line. */
    fun update(bean: ct4.common.entity.chart.StockKLineBean) {
        symbol = bean.symbol.orEmpty()
        marketId = bean.marketId.toString()
        period = bean.period
        precision = bean.precision
    }
}

package ct4.common.entity.chart

import androidx.annotation.Keep

/**
 * A symbol's K-line as the quote service returns it: the bars (klineArray) with raw prices in
 * units of priceUnit, the price precision and the bar period. calcOHLC fills the columns with
 * the scaled prices.
 */
@Keep
class StockKLineBean(
    var marketId: Int = 0,
    var symbol: String? = null,
    var precision: Int = 2,
    var priceUnit: Long = 1,
    var period: Int = 0,
    var klineArray: List<KLineBean> = emptyList(),
) : BaseStockKLineBean() {

    /** Scales every bar to the precision and puts the bars into the columns. */
    fun calcOHLC() {
        clear()
        for (bar in klineArray) {
            bar.calcData(priceUnit, precision)
            append(bar)
        }
    }
}

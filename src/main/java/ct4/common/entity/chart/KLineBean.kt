package ct4.common.entity.chart

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/**
 * One K-line bar: its time in seconds and its raw open, high, low and close with volume and
 * turnover. [calcData] scales the raw prices by the symbol's price unit to the shown [o], [h],
 * [l], [c] at the symbol's precision.
 */
data class KLineBean(
    var time: Long = 0,
    var open: Double = 0.0,
    var high: Double = 0.0,
    var low: Double = 0.0,
    var close: Double = 0.0,
    var vol: Double? = null,
    var turnover: Double? = null,
) {
    var priceUnit: Long = 1
    var precision: Int = 2
    var askPrice: Double = 0.0
    var bidPrice: Double = 0.0

    var o: Double = open
    var h: Double = high
    var l: Double = low
    var c: Double = close

    val date: Date
        get() = Date(time * 1000)

    val nonNullVol: Double
        get() = vol ?: 0.0

    val nonNullTurnover: Double
        get() = turnover ?: 0.0

    /** This bar with its shown open, high and low replaced; its time, close and volumes stay. */
    fun copy(o: Double, h: Double, l: Double): KLineBean = copy().also {
        it.priceUnit = priceUnit
        it.precision = precision
        it.askPrice = askPrice
        it.bidPrice = bidPrice
        it.o = o
        it.h = h
        it.l = l
        it.c = c
    }

    fun calcData(priceUnit: Long, precision: Int) {
        this.priceUnit = priceUnit
        this.precision = precision
        o = scale(open)
        h = scale(high)
        l = scale(low)
        c = scale(close)
    }

    private fun scale(value: Double): Double {
        val unit = if (priceUnit == 0L) 1L else priceUnit
        return BigDecimal(value).divide(BigDecimal(unit), precision, RoundingMode.HALF_UP).toDouble()
    }
}

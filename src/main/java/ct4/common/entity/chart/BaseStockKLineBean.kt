/*
 * Stores bars as parallel lists, one per field, so index i in every list is the same bar. append,
 * update, insertRange and clear each touch all seven lists, which keeps them in step. size counts
 * the dates alone.
 */
package ct4.common.entity.chart

import java.util.Date

/**
 * K-line bars held column by column (time, open, high, low, close, volume, turnover), as the
 * chart series take them.
 */
open class BaseStockKLineBean {
    /**
     * Marked transient, so serialisers that skip transient fields, as Gson does by default, leave
     * the columns out.
     */
    @Transient
    val dates: MutableList<Date> = ArrayList()
    @Transient
    val opens: MutableList<Double> = ArrayList()
    @Transient
    val highs: MutableList<Double> = ArrayList()
    @Transient
    val lows: MutableList<Double> = ArrayList()
    @Transient
    val closes: MutableList<Double> = ArrayList()
    @Transient
    val vols: MutableList<Double> = ArrayList()
    @Transient
    val turnovers: MutableList<Double> = ArrayList()

    val size: Int get() = dates.size

    fun isEmpty(): Boolean = size == 0

    fun isNotEmpty(): Boolean = size > 0

    fun append(bar: KLineBean) {
        dates.add(bar.date)
        opens.add(bar.o)
        highs.add(bar.h)
        lows.add(bar.l)
        closes.add(bar.c)
        vols.add(bar.nonNullVol)
        turnovers.add(bar.nonNullTurnover)
    }

    /** Replaces the bar at index with bar's values. */
    fun update(index: Int, bar: KLineBean) {
        dates[index] = bar.date
        opens[index] = bar.o
        highs[index] = bar.h
        lows[index] = bar.l
        closes[index] = bar.c
        if (index < vols.size) vols[index] = bar.nonNullVol
        if (index < turnovers.size) turnovers[index] = bar.nonNullTurnover
    }

    /** Puts other's bars in before the bar at index. */
    fun insertRange(index: Int, other: BaseStockKLineBean) {
        dates.addAll(index, other.dates)
        opens.addAll(index, other.opens)
        highs.addAll(index, other.highs)
        lows.addAll(index, other.lows)
        closes.addAll(index, other.closes)
        // minOf clamps the insert point to the volume list's length, so a shorter volume list
        // takes other's values at its end rather than throwing.
        vols.addAll(minOf(index, vols.size), other.vols)
        turnovers.addAll(minOf(index, turnovers.size), other.turnovers)
    }

    fun clear() {
        dates.clear()
        opens.clear()
        highs.clear()
        lows.clear()
        closes.clear()
        vols.clear()
        turnovers.clear()
    }
}

/*
 * Adds two Y columns, turnovers and volumes, to an OHLC series and keeps them row-aligned with the
 * open/high/low/close values. Each mutating method takes the series' write lock, changes turnovers
 * and volumes first, then applies the same change through the base class, and releases the lock in
 * finally. clearColumns, initColumns and initColumnsAsFifo extend the base setup, so the extra
 * columns are emptied or rebuilt together with the base columns, either as growable lists or as
 * fixed-capacity FIFO buffers.
 */
package chart.kline

import com.ixvevio.charting.model.dataSeries.OhlcDataSeries
import com.ixvevio.data.model.FifoBufferFactory
import com.ixvevio.data.model.ISciList
import com.ixvevio.data.model.SciListFactory
import java.util.Date

/**
 * The X and Y classes are fixed to Date and boxed Double through unchecked casts. appendPoint and
 * updatePoint depend on this when they cast their Date and Double arguments to TX and TY.
 */
class OhlcWithVolumeSeries<TX : Comparable<TX>, TY : Comparable<TY>> : OhlcDataSeries<TX, TY>(Date::class.java as Class<TX>, Double::class.javaObjectType as Class<TY>) {

    var turnovers = SciListFactory.create(Double::class.javaObjectType, DEFAULT_BUFFER_CAPACITY) as ISciList<TY>
    var volumes = SciListFactory.create(Double::class.javaObjectType, DEFAULT_BUFFER_CAPACITY) as ISciList<TY>

    override fun clearColumns() {
        super.clearColumns()
        turnovers.clear()
        volumes.clear()
    }

    override fun initColumns() {
        super.initColumns()
        turnovers = SciListFactory.create(yType, DEFAULT_BUFFER_CAPACITY)
        volumes = SciListFactory.create(yType, DEFAULT_BUFFER_CAPACITY)
    }

    override fun removeAt(i: Int) {
        // Removing the same index from every column under one lock keeps the rows aligned. With 10
        // rows, removeAt(3) leaves 9 values in each column.
        lock.writeLock()
        try {
            turnovers.removeAt(i)
            volumes.removeAt(i)
            super.removeAt(i)
        } finally {
            lock.writeUnlock()
        }
    }

    override fun initColumnsAsFifo(i: Int) {
        super.initColumnsAsFifo(i)
        // The extra buffers get the same capacity i as the base columns.
        turnovers = FifoBufferFactory.create(yType, i)
        volumes = FifoBufferFactory.create(yType, i)
    }

    fun insertRows(i: Int, x: List<TX>, openValues: List<TY>, highValues: List<TY>, lowValues: List<TY>, closeValues: List<TY>, turnover: List<TY>, vol: List<TY>) {
        lock.writeLock()
        try {
            turnovers.addRange(i, turnover)
            volumes.addRange(i, vol)
            super.insertRange(i, x, openValues, highValues, lowValues, closeValues)
        } finally {
            lock.writeUnlock()
        }
    }

    fun appendRange(x: List<TX>, openValues: List<TY>, highValues: List<TY>, lowValues: List<TY>, closeValues: List<TY>, turnover: List<TY>, vol: List<TY>) {
        lock.writeLock()
        try {
            turnovers.addRange(turnover)
            volumes.addRange(vol)
            super.append(x, openValues, highValues, lowValues, closeValues)
        } finally {
            lock.writeUnlock()
        }
    }

    fun appendPoint(x: Date, openValue: Double?, highValue: Double?, lowValue: Double?, closeValue: Double?, turnover: Double?, vol: Double?) {
        lock.writeLock()
        try {
            turnovers.add(turnover as TY)
            volumes.add(vol as TY)
            super.append(x as TX, openValue as TY, highValue as TY, lowValue as TY, closeValue as TY)
        } finally {
            lock.writeUnlock()
        }
    }

    fun updatePoint(i: Int, openValue: Double?, highValue: Double?, lowValue: Double?, closeValue: Double?, turnover: Double?, vol: Double?) {
        lock.writeLock()
        try {
            turnovers[i] = turnover as TY
            volumes[i] = vol as TY
            super.update(i, openValue as TY, highValue as TY, lowValue as TY, closeValue as TY)
        } finally {
            lock.writeUnlock()
        }
    }

    companion object {
        private const val DEFAULT_BUFFER_CAPACITY = 128
    }
}

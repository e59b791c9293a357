package ct4.common.entity.market

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * One symbol's quote as the quote lists, the watchlist and the chart show it. Prices are updated
 * in place from the live ticks (copyFromPush). releaseStatus 4 means the symbol is not trading.
 * groupId is the watchlist group the symbol is in, -1 for none.
 */
@Keep
open class StockDataBean() : Parcelable {
    var symbolId: String = ""
    var symbol: String? = null
    var symbolName: String? = null
    var exchange: String? = null
    var categoryId: String? = null
    var groupId: Long = -1L
    var selected: Int = 0
    var releaseStatus: Int = 0
    var precision: Int = 0
    var prePrice: BigDecimal? = null
    var openPrice: BigDecimal? = null
    var high: BigDecimal? = null
    var low: BigDecimal? = null
    var close: BigDecimal? = null
    var askPrice: BigDecimal? = null
    var bidPrice: BigDecimal? = null
    var change: BigDecimal? = null
    var changeRate: BigDecimal? = null
    var spread: Long? = null
    var vol: BigDecimal? = null
    var turnOver: BigDecimal? = null
    var amplitude: BigDecimal? = null
    var limitUp: BigDecimal? = null
    var limitDown: BigDecimal? = null
    var time: Long = 0L

    /** The display name, falling back to the code and then the id. */
    fun symbolShowName(): String = symbolName?.takeIf { it.isNotBlank() } ?: stockShowName()

    /** The symbol code, falling back to the id. */
    fun stockShowName(): String = symbol?.takeIf { it.isNotBlank() } ?: symbolId

    fun isSelected(): Boolean = selected == 1

    /** Whether the row is ticked in the watchlist edit list (screen state only, never sent). */
    @Transient
    var isSelect: Boolean = false

    /** The same tick, under the name the select-all button uses. */
    var select: Boolean
        @JvmName("getSelectTick") get() = isSelect
        @JvmName("setSelectTick") set(value) {
            isSelect = value
        }

    /** Takes the prices of a snapshot for the same symbol. */
    fun copyFromSnapshot(snapshot: StockDataBean) = copyFromPush(snapshot)

    /** Takes the prices of a live tick for the same symbol. */
    fun copyFromPush(push: StockDataBean) {
        prePrice = push.prePrice
        askPrice = push.askPrice
        bidPrice = push.bidPrice
        openPrice = push.openPrice
        close = push.close
        high = push.high
        low = push.low
        spread = push.spread
        time = push.time
        change = push.change
        changeRate = push.changeRate
        precision = push.precision
        vol = push.vol
        turnOver = push.turnOver
    }

    /**
     * The text of a quote field: 1 previous close, 2 open, 3 high, 4 low, 5/6 last, 28 volume,
     * 30/31 limit up/down, 33 amplitude, 34 turnover, 42 change rate, 43 spread, 46 change,
     * 47 bid, 48 ask. A missing value shows as "- -".
     */
    fun getPriceByQuoteFiledId(id: Int): String = when (id) {
        1 -> price(prePrice)
        2 -> price(openPrice)
        3 -> price(high)
        4 -> price(low)
        5, 6 -> price(close)
        28 -> plain(vol)
        30 -> price(limitUp)
        31 -> price(limitDown)
        33 -> percent(amplitude, false)
        34 -> plain(turnOver)
        42 -> percent(changeRate, true)
        43 -> spread?.toString() ?: EMPTY
        46 -> signed(change)
        47 -> price(bidPrice)
        48 -> price(askPrice)
        else -> EMPTY
    }

    private fun price(value: BigDecimal?): String =
        value?.setScale(precision.coerceAtLeast(0), RoundingMode.HALF_UP)?.toPlainString() ?: EMPTY

    private fun plain(value: BigDecimal?): String = value?.stripTrailingZeros()?.toPlainString() ?: EMPTY

    private fun signed(value: BigDecimal?): String {
        val text = price(value)
        return if (text.toBigDecimalOrNull()?.signum() == 1) "+$text" else text
    }

    private fun percent(value: BigDecimal?, withSign: Boolean): String {
        value ?: return EMPTY
        val rounded = value.setScale(2, RoundingMode.HALF_UP)
        val text = rounded.toPlainString() + "%"
        return if (withSign && rounded.signum() > 0) "+$text" else text
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(symbolId)
        dest.writeString(symbol)
        dest.writeString(symbolName)
        dest.writeString(exchange)
        dest.writeString(categoryId)
        dest.writeLong(groupId)
        dest.writeInt(selected)
        dest.writeInt(releaseStatus)
        dest.writeInt(precision)
        for (d in listOf(prePrice, openPrice, high, low, close, askPrice, bidPrice, change, changeRate,
            vol, turnOver, amplitude, limitUp, limitDown)) {
            dest.writeString(d?.toPlainString())
        }
        dest.writeValue(spread)
        dest.writeLong(time)
    }

    protected fun readFrom(source: Parcel) {
        symbolId = source.readString() ?: ""
        symbol = source.readString()
        symbolName = source.readString()
        exchange = source.readString()
        categoryId = source.readString()
        groupId = source.readLong()
        selected = source.readInt()
        releaseStatus = source.readInt()
        precision = source.readInt()
        fun d() = source.readString()?.toBigDecimalOrNull()
        prePrice = d(); openPrice = d(); high = d(); low = d(); close = d(); askPrice = d(); bidPrice = d()
        change = d(); changeRate = d(); vol = d(); turnOver = d(); amplitude = d(); limitUp = d(); limitDown = d()
        spread = source.readValue(Long::class.java.classLoader) as Long?
        time = source.readLong()
    }

    override fun describeContents(): Int = 0

    companion object {
        private const val EMPTY = "- -"

        @JvmField
        val CREATOR = object : Parcelable.Creator<StockDataBean> {
            override fun createFromParcel(source: Parcel): StockDataBean = StockDataBean().apply { readFrom(source) }
            override fun newArray(size: Int): Array<StockDataBean?> = arrayOfNulls(size)
        }
    }
}

package ct4.common.entity.market

import androidx.annotation.Keep

/**
 * One symbol's snapshot from quotes/symbol/getSnapshot, with the order book: askArr and bidArr
 * hold price, volume pairs for the best levels (fields 8 and 18).
 */
@Keep
class SnapshotBean : BaseStockInfoBean() {
    var askArr: List<QuoteBean>? = null
    var bidArr: List<QuoteBean>? = null

    /** "marketId_symbol", the id quote pushes and constituent lists use. */
    val stockId: String
        get() = "${marketId}_$symbol"

    /** Takes the bar and order book of a ZMQ quote frame for the same symbol. */
    fun copyFromZmq(zmq: MarketZmqBean) {
        precision = zmq.precision
        tradeStatus = zmq.tradeStatus
        timestamp = zmq.timestamp
        open = zmq.open
        high = zmq.high
        low = zmq.low
        close = zmq.close
        vol = zmq.vol.toDoubleOrNull()
        turnOver = zmq.turnOver.toDoubleOrNull()
        askArr = zmq.askArr
        bidArr = zmq.bidArr
        if (prePrice != 0.0) {
            change = close - prePrice
            changeRate = change / prePrice * 100
        }
        calcRealData()
    }
}

package ct4.common.entity.trading

import androidx.annotation.Keep
import java.math.BigDecimal

/**
 * A symbol's trading terms (trade/symbol): price digits, bid/ask, spread, the minimum distance of
 * stops from the price (stopsLevel, in points), lot limits and step, the contract size, the price
 * multiple and the expiration types allowed (bits: 1 GTC, 2 today, 8 timed).
 */
@Keep
data class SymbolInfoBean(
    var symbolId: String? = null,
    var symbolCode: String? = null,
    var symbolSuffix: String? = null,
    var digits: Int? = null,
    var bidPrice: BigDecimal? = null,
    var askPrice: BigDecimal? = null,
    var spreadVal: Int? = null,
    var stopsLevel: Int? = null,
    var volumeStep: Double? = null,
    var minVolume: Double? = null,
    var maxVolume: Double? = null,
    var contractSize: Double? = null,
    var multiple: Long? = null,
    var expirationType: Int? = null,
)

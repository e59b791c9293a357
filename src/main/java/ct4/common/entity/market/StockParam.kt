package ct4.common.entity.market

import androidx.annotation.Keep

/** A symbol in a snapshot request: market id and code. */
@Keep
data class StockParam(val marketId: Int, val symbol: String?)

package ct4.common.entity.market

import androidx.annotation.Keep

/** Body of a field snapshot request: the symbols and the quote field ids wanted. */
@Keep
data class SnapshotRequestParam(val stockArray: List<StockParam>, val fieldKeyArray: List<Int>)

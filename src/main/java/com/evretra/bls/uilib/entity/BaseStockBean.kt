package com.evretra.bls.uilib.entity

import java.io.Serializable

/**
 * A symbol as the bls lists show it: ids, code and display name, and the watchlist group it sits
 * in (0 for none).
 */
open class BaseStockBean : Serializable {
    var stockId: String? = null
    var symbolId: String = ""
    var symbol: String? = null
    var stockName: String? = null
    var groupId: Long = 0L
}

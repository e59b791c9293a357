/*
 * Pairs a StockDataBean with a flag recording whether that symbol is enabled.
 */
package market.quote

import ct4.common.entity.market.StockDataBean

class StockSymbolInfo(symbol: StockDataBean, enabled: Boolean) {
    val enabled: Boolean
    val symbol: StockDataBean

    init {
        this.symbol = symbol

        this.enabled = enabled
    }
}

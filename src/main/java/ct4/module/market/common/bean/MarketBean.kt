package ct4.module.market.common.bean

import ct4.common.entity.market.StockDataBean

/**
 * One block of the indices page: its title and its symbols.
 */
data class MarketBean(
    val tabName: String = "",
    val stockArray: List<StockDataBean> = emptyList(),
)

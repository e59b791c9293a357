package ct4.module.market.common.bean

import ct4.common.base.PageBean
import ct4.common.entity.market.StockDataBean

/**
 * Body of quotation/getStockInfo: one page of a market's symbols.
 */
data class StockInfoBean(
    val pageModel: PageBean<StockDataBean>? = null,
)

package ct4.module.market.common.bean

import ct4.common.base.PageBean
import ct4.common.entity.market.StockDataBean

/**
 * Body of quotes/userOperate/getOptionalList. isRecommendStock marks a page of recommended symbols
 * sent when the group holds none.
 */
data class WatchlistPageBean(
    val pageModel: PageBean<StockDataBean>? = null,
    val isRecommendStock: Boolean = false,
)

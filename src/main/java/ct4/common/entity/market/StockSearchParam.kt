package ct4.common.entity.market

import androidx.annotation.Keep

/** Body of base/search/quotes: the keyword and the page. */
@Keep
data class StockSearchParam(
    val keyword: String,
    var pageIndex: Int = 1,

    val pageSize: Int = 20,
)

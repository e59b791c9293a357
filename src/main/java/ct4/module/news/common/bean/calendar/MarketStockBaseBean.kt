/*
 * Holds one market instrument's descriptive fields as strings; precision and exStatus have no
 * defaults, so every construction must supply both.
 */
package ct4.module.news.common.bean.calendar

data class MarketStockBaseBean constructor(
    val stockName: String = "",
    val englishName: String = "",
    val marketType: String = "",
    val stockId: String = "",
    val symbol: String = "",
    val turnOver: String = "",
    val vol: String = "",
    val mainType: String = "",
    val subType: String = "",
    val market: String = "",
    val precision: Int,
    val exStatus: Int
)

package ct4.module.news.common.bean.news

/**
 * The symbol an analyst article is about: its quote, and how the article's call has done so far
 * ([points] gained or lost, [result] above 0 won, below 0 lost, 0 flat).
 */
class StockInfoState(
    var name: String = "",
    var price: Double? = null,
    var change: Double? = null,
    var changeRate: Double? = null,
    var close: Double? = null,
    var askPrice: Double? = null,
    var bidPrice: Double? = null,
    var points: Double? = null,
    var result: Int = 0,
)

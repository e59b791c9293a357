package ct4.module.news.common.bean.news

/**
 * Body of postKline: bars of one symbol between two dates (yyyyMMdd).
 */
data class MarketKlineReqBean(
    var marketType: String = "",
    var symbol: String = "",
    var period: Int = 2,
    var periodNum: Int = 1,
    var startDate: Long = 0,
    var endDate: Long = 0,
)

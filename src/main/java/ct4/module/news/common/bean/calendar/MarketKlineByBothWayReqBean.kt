package ct4.module.news.common.bean.calendar

/**
 * Request of postKlineByBothway: beginDate as yyyyMMdd, beginTime as HHmmss.
 */
class MarketKlineByBothWayReqBean {
    var backwardSize: Int = 0
    var forwardSize: Int = 0
    var beginDate: Long = 0
    var beginTime: Long = 0
    var marketType: String = ""
    var symbol: String = ""
    /** The bar size unit (0 minutes, 1 hours, 2 days ...) and how many of it make one bar. */
    var period: Int = 0
    var periodNum: Int = 0

}

package ct4.module.market.common.bean

// 回购
data class RepoHK(
    val buyBackDate: String = "", // 购回日期
    val currency: String = "", // 币种
    val declarationDate: String = "", // 申报日期
    val minPrice: String = "", // 回购区间低价
    val repurchaseNumber: String = "", // 回购张数
    val repurchasePrice: String = "", // 回购折让
    val repurchaseWay: String = "", // 回购方式
    val topPrice: String = "" // 回购区间高价
)

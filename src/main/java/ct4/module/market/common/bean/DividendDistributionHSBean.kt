/*
 * The HS dividend record: rows plus count and total, the total kept as text.
 */
package ct4.module.market.common.bean

// 分红派息(HS)
data class DividendDistributionHSBean(
    val dividends: List<Dividend> = emptyList(),
    val count: Int = 0, // 次数
    val totalAmount: String = "", // 累计金额
) {
    /**
     * One row, dates as strings.
     */
    data class Dividend(
        val scheme: String = "", // 方案
        val exrightDate: String = "", // 除权除息日
        val dividendDate: String = "", // 派息日
    )
}

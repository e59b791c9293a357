/*
 * US dividend history with count and a text total; missing values default to empty.
 */
package ct4.module.market.common.bean

// 分红派息(US)
data class DividendDistributionUSBean(
    val dividends: List<Dividend> = emptyList(),
    val count: Int = 0, // 次数
    val totalAmount: String = "", // 累计金额
) {
    /**
     * One payout row.
     */
    data class Dividend(
        val type: String = "", // 类型
        val exOrEffDate: String = "", // 除净日/生效日
        val paymentDate: String = "", // 派息日
    )
}

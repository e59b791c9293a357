/*
 * Holds the HK dividend rows with the count and summed amount, all defaulting to empty or zero.
 */
package ct4.module.market.common.bean

// 分红派息(HK)
data class DividendDistributionHKBean(
    val dividends: List<Dividend> = emptyList(),
    val count: Int = 0, // 次数
    val totalAmount: String = "", // 累计金额
) {
    data class Dividend(
        val scheme: String = "", // 方案
        val exDate: String = "", // 除净日
        val payableDate: String = "", // 派息日
    )
}

/*
 * A list of allotment events with their count; every field has a default.
 */
package ct4.module.market.common.bean

// 配股/配售(HS)
data class AllotmentHSBean(
    val allotment: List<Allotment> = emptyList(),
    val count: Int = 0, // 次数
) {
    /**
     * One event; price and ratio stay text.
     */
    data class Allotment(
        val noticeDate: String = "", // 公告日期
        val eventExplain: String = "", // 实际配股比例
        val issuePrice: String = "", // 实际配股价
        val exDivideneDate: String = "", // 除权日
    )
}

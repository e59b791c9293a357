/*
 * Split and merge events for HK with two separate counters.
 */
package ct4.module.market.common.bean

// 合股拆股(HK)
data class OpenJointStockHKBean(
    val openJointStock: List<Item> = emptyList(),
    val splitCount: Int = 0, // 拆股次数
    val shareCount: Int = 0, // 合股次数
) {
    /**
     * The ratio alone defaults to "1" instead of empty.
     */
    data class Item(
        val projectInstruction: String = "", // 方案说明
        val splitShareRatio: String = "1", // 拆合比例
        val exDate: String = "", // 除权日
    )
}

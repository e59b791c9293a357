/*
 * The US counterpart of the split and merge record, with different field names for ratio and date.
 */
package ct4.module.market.common.bean

// 合股拆股(US)
data class OpenJointStockUSBean(
    val openJointStock: List<Item> = emptyList(),
    val splitCount: Int = 0, // 拆股次数
    val shareCount: Int = 0, // 合股次数
) {
    data class Item(
        val projectInstruction: String = "", // 方案说明
        val openJoinRate: String = "", // 拆合比例
        val exRightsDate: String = "", // 除权日
    )
}

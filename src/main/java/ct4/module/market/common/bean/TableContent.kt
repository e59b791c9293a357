/*
 * Describes one table cell as its text, text color and gravity; the factory fills in the default
 * font color.
 */
package ct4.module.market.common.bean

import com.galvenia.common.utils.ResourceUtils

import ct4.lib.ui.R

data class TableContent(
    val content: String, // 内容
    val contentColor: Int, // 颜色
    val contentGravity: Int, // 位置
) {
    // 使用默认字体颜色创建表格内容
    companion object Factory {
        fun create(gravity: Int, content: String): TableContent {
            // Reorders the arguments into constructor order: content first, gravity last.
            return TableContent(content, ResourceUtils.getColor(R.color.font_c1), gravity)
        }
    }
}

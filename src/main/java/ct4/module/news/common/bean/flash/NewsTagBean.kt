/*
 * Holds one news tag category with its tags and exposes it as a SelectableCategory, passing
 * categoryName and tagList through as the interface's name and tag list.
 */
package ct4.module.news.common.bean.flash

import app.selection.SelectableCategory
import app.selection.SelectableTag

data class NewsTagBean(
    val categoryId: String = "",
    val categoryName: String = "",
    val tagList: List<TagBean> = emptyList(),
) : SelectableCategory {
    override var expand: Boolean = true

    override var all: Boolean = false

    override val iCategoryName: String
        get() = categoryName

    override val iTags: List<SelectableTag>
        get() = tagList
}

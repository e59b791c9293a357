/*
 * Presents a TagBean as a tab; isSelect reads and writes the wrapped tag's checked flag directly.
 */
package ct4.module.news.common.bean.flash

import tabs.TabItem

data class TagsTabBean(
    val tag: TagBean,
) : TabItem {

    override var text = tag.tagName

    override var isSelect: Boolean
        get() = tag.checked
        set(value) { tag.checked = value }

    override val tabText: String
        get() = text

}

/*
 * Exposes one tag as a SelectableTag; checked is declared outside the constructor, so equals,
 * hashCode and copy ignore it.
 */
package ct4.module.news.common.bean.flash

import app.selection.SelectableTag

data class TagBean(
    val tagId: String = "",
    val tagName: String = "",
    val defaultStatus: Int = 0,
) : SelectableTag {
    override var checked: Boolean = false

    override val iTagName: String
        get() = tagName
}

package ri

/** One tab of a selection tab row (SelectionTabAdapter): its text and whether it is selected. */
interface TabItem {
    fun getTabText(): String

    fun getText(): String

    fun isSelect(): Boolean

    fun setSelect(select: Boolean)
}

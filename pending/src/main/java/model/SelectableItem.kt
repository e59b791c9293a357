package model

/**
 * A list entry with a title and a selection flag that callers toggle.
 */
interface SelectableItem {
    fun getTitle(): String
    fun isSelected(): Boolean
    fun setSelected(isSelected: Boolean)
}

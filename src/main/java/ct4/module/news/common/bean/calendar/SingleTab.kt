/*
 * Holds a tab's label and selection flag, returning the same text from getTabText and getText.
 */
package ct4.module.news.common.bean.calendar

import ri.TabItem

class SingleTab : TabItem {
    @JvmField
    var text: String = ""
    @JvmField
    var select: Boolean = false//默认未选中

    override fun getTabText(): String {
        return text
    }

    override fun getText(): String {
        return text
    }

    override fun isSelect(): Boolean {
        return select
    }

    override fun setSelect(select: Boolean) {
        this.select = select
    }

    /**
     * Select takes part in equality and hashing, so after setSelect a tab's hash changes and it no
     * longer matches its old hash-based entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleTab) return false

        if (text != other.text) return false
        if (select != other.select) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        // Example: selected with a text hash of 2 gives 31 × 2 + 1 = 63.
        result = 31 * result + if (select) 1 else 0
        return result
    }

    override fun toString(): String {
        return "SingleTab(text=$text, isSelect=$select)"
    }
}

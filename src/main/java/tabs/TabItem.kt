package tabs

/**
 * One tab of a tag tab row, declared with properties: its text, the text shown on the tab, and
 * whether it is selected.
 */
interface TabItem {
    var text: String

    val tabText: String

    var isSelect: Boolean
}

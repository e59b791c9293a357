package ct4.lib.ui.adapter

/** A list item that tells a multi-type adapter which row type shows it. */
interface ItemViewTypeEntity {
    val itemViewType: Int
}

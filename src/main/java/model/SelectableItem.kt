/*
 * Item with a display title and a selection flag that can be changed.
 */
package model

interface SelectableItem {
    val title: String
    var isSelected: Boolean
}

/*
 * Tag contract: a display name and a mutable checked flag.
 */
package app.selection

interface SelectableTag {
    val iTagName: String
    var checked: Boolean
}

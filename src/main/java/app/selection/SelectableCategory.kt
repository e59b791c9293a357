/*
 * Category contract: a name, its tags, and select-all and expanded flags.
 */
package app.selection

interface SelectableCategory {
    val iCategoryName: String
    val iTags: List<SelectableTag>
    var all: Boolean
    var expand: Boolean
}

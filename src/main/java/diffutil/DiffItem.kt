/*
 * Lets a list item compare itself with a newer item for identity, content and change payload.
 */
package diffutil

interface DiffItem {
    fun areItemsTheSame(newData: DiffItem): Boolean

    fun areContentsTheSame(newData: DiffItem): Boolean

    fun getChangePayload(newData: DiffItem): Any?
}

/*
 * A zero-argument function that always returns the item count fixed at construction.
 */
package ct4.lib.ui.widget

class ItemCountLambda(private val itemCount: Int) : () -> Int {
    override fun invoke(): Int {
        return itemCount
    }
}

/*
 * A callable that empties the wrapped ClearEditText's text when invoked.
 */
package ct4.lib.ui.widget

class ClearTextAction(private val editText: ClearEditText) : () -> Unit {
    override fun invoke() {
        editText.setText("")
    }
}

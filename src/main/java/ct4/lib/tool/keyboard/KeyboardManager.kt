package ct4.lib.tool.keyboard

/**
 * Hands keyboard height changes from a [KeyboardHelper] to every registered [KeyboardCallback]:
 * [KeyboardCallback.onOpen] with the keyboard height, [KeyboardCallback.onClose] when it hides.
 */
object KeyboardManager : KeyboardHelper.KeyboardHeightListener {

    interface KeyboardCallback {
        fun onOpen(bottomMargin: Int)
        fun onClose()
    }

    val callbacks: MutableList<KeyboardCallback> = ArrayList()

    override fun onKeyboardHeightChanged(height: Int) {
        for (callback in callbacks.toList()) {
            if (height > 0) callback.onOpen(height) else callback.onClose()
        }
    }
}

/*
 * Confirmation dialog fragment built through its nested Builder. The Builder copies the title,
 * message, confirm label, confirm action, optional button colour and the fragment manager onto a
 * new fragment. show(context) then adds the fragment under TAG. onCreateDialog reads those fields
 * to make an AlertDialog whose negative button only closes it.
 */
package ct4.module.trading.revise.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A confirmation dialog with a title, a message, cancel and a right (confirm) button whose click
 * runs the given action; the confirm button takes the top bar colour.
 */
class ConfirmDialogFragment : DialogFragment() {

    private var title: String? = null
    private var content: String? = null
    private var rightText: String? = null
    private var rightClick: (() -> Unit)? = null
    private var topBarColor: Int? = null
    /**
     * Manager used by show(context); it is set only by Builder.build.
     */
    private var manager: FragmentManager? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(content)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(rightText) { _, _ -> rightClick?.invoke() }
            .create()
        // AlertDialog creates its buttons only when shown, so the colour is applied in the show
        // listener rather than straight after create().
        topBarColor?.let { color ->
            dialog.setOnShowListener { dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(color) }
        }
        return dialog
    }

    /** Shows the dialog while [context] is still there (the caller's fragment is attached). */
    fun show(context: Context?) {
        // Without a manager the dialog is never shown.
        val fm = manager ?: return
        // Showing after the manager has saved its state would throw, so a saved state or a missing
        // context skips the call.
        if (context == null || fm.isStateSaved) return
        show(fm, TAG)
    }

    class Builder(private val manager: FragmentManager) {
        private var title: String? = null
        private var content: String? = null
        private var rightText: String? = null
        private var rightClick: (() -> Unit)? = null
        private var topBarColor: Int? = null

        fun setTitle(title: String?) = apply { this.title = title }
        fun setContent(content: String?) = apply { this.content = content }
        fun setRightText(text: String?) = apply { rightText = text }
        fun setRightClickListener(click: () -> Unit) = apply { rightClick = click }
        fun setTopBarColor(color: Int) = apply { topBarColor = color }

        /**
         * Copies every Builder value onto the new fragment; values never set stay null and are
         * left out of the dialog.
         */
        fun build(): ConfirmDialogFragment = ConfirmDialogFragment().also {
            it.title = title
            it.content = content
            it.rightText = rightText
            it.rightClick = rightClick
            it.topBarColor = topBarColor
            it.manager = manager
        }
    }

    companion object {
        /**
         * Fragment tag under which show(context) adds the dialog.
         */
        const val TAG = "ConfirmDialogFragment"
    }
}

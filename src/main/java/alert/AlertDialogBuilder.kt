/*
 * Collects a title, message and up to two buttons, then builds and shows a platform AlertDialog
 * from them in show. Each call of init clears the texts and listeners so one builder can be
 * reused, while the positive button colour and the last shown dialog are kept. A button is added
 * only when its text is set, and dismiss closes the dialog that show last returned.
 */
package alert

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View

/**
 * A plain two-button alert: [init] starts it, the setters fill it, [show] shows it. The button
 * listeners get the pressed button view; the dialog closes after either button.
 * [style] picks nothing beyond the platform alert look.
 */
class AlertDialogBuilder(private val activity: Activity, val style: Int) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null
    private var dialog: AlertDialog? = null

    /** The confirm button's look; its text colour is applied when the dialog shows. */
    val positiveButton = ButtonStyle()

    class ButtonStyle {
        var textColor: Int? = null

        fun setTextColor(color: Int) {
            textColor = color
        }
    }

    fun init(): AlertDialogBuilder {
        title = null
        message = null
        positiveText = null
        negativeText = null
        positiveListener = null
        negativeListener = null
        return this
    }

    fun setTitle(text: CharSequence?): AlertDialogBuilder = apply { title = text }

    fun setMessage(text: CharSequence?): AlertDialogBuilder = apply { message = text }

    fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener?): AlertDialogBuilder = apply {
        positiveText = text
        positiveListener = listener
    }

    fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener?): AlertDialogBuilder = apply {
        negativeText = text
        negativeListener = listener
    }

    fun show(): AlertDialog? {
        // Nothing is shown for a finishing activity; callers get null.
        if (activity.isFinishing) return null
        val builder = AlertDialog.Builder(activity)
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        positiveText?.let { builder.setPositiveButton(it) { d, which -> click(d, which, positiveListener) } }
        negativeText?.let { builder.setNegativeButton(it) { d, which -> click(d, which, negativeListener) } }
        val shown = builder.show()
        // The colour is set after show because the dialog's buttons exist only once it is shown.
        positiveButton.textColor?.let { shown.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(it) }
        dialog = shown
        return shown
    }

    /**
     * Before any show this does nothing.
     */
    fun dismiss() {
        dialog?.dismiss()
    }

    private fun click(d: DialogInterface, which: Int, listener: View.OnClickListener?) {
        // The listener receives the pressed Button view and is skipped when that view cannot be
        // found; the dialog is dismissed either way.
        val button = (d as? AlertDialog)?.getButton(which)
        if (listener != null && button != null) listener.onClick(button)
        d.dismiss()
    }
}

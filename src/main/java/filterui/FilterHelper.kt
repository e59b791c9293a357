package filterui

import android.app.Dialog

/**
 * The window the calendar filter sheet shows in; [dismiss] closes it.
 */
class FilterHelper(val dialog: Dialog) {
    fun dismiss() = dialog.dismiss()
}

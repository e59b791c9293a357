package ct4.lib.ui.manager

import android.app.Dialog

/**
 * The dialog a long press on a calendar item left open (its reminder menu); the global dialog
 * queue closes it before showing its own dialogs.
 */
object CalendarLongClickListener {
    @JvmStatic
    var dialog: Dialog? = null
}

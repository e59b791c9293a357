package dialoghelper

import android.app.Dialog

/**
 * Keeps the dialog a screen has open, so a click elsewhere can close it.
 */
open class DialogHolder {
    var dialog: Dialog? = null
}

/*
 * Copies text to the system clipboard from a fragment. requireContext throws if the fragment is
 * not attached.
 */
package ct4.module.login.authentication.open.success

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Puts [text] on the clipboard as plain text.
 */
fun Fragment.toClipboard(text: String) {
    val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip has no label.
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
}

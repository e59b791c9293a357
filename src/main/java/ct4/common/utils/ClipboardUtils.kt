/*
 * copyText only forwards to copy, so both names behave the same.
 */
package ct4.common.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts plain text on the clipboard.
 */
object ClipboardUtils {

    @JvmStatic
    fun copy(context: Context, text: CharSequence?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text becomes an empty clip, so the earlier clipboard content is still replaced.
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    @JvmStatic
    fun copyText(context: Context, text: CharSequence?) = copy(context, text)
}

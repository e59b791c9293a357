/*
 * Dialog click listener that cancels the held SslErrorHandler, whichever button fired it.
 */
package ct4.module.mine.messageCenter.detail

import android.content.DialogInterface
import android.webkit.SslErrorHandler

class SslCancelListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        handler.cancel()
    }
}

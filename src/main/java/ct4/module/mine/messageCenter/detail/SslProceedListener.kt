/*
 * Dialog click listener that tells the held SslErrorHandler to proceed despite the error.
 */
package ct4.module.mine.messageCenter.detail

import android.content.DialogInterface
import android.webkit.SslErrorHandler

class SslProceedListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        handler.proceed()
    }
}

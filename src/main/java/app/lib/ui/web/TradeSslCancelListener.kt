/*
 * Dialog button listener that refuses the page after an SSL error by calling cancel on the
 * handler.
 */
package app.lib.ui.web

import android.content.DialogInterface
import android.webkit.SslErrorHandler

/**
 * ssl链接异常取消
 */
class TradeSslCancelListener(private val handler: SslErrorHandler) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler.cancel()
    }
}

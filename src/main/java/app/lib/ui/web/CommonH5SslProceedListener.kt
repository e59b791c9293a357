/*
 * Dialog button listener that lets the WebView continue loading despite the SSL error by calling
 * proceed.
 */
package app.lib.ui.web

import android.content.DialogInterface
import android.webkit.SslErrorHandler

/**
 * ssl链接异常继续
 */
class CommonH5SslProceedListener(private val handler: SslErrorHandler) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.proceed()
    }
}

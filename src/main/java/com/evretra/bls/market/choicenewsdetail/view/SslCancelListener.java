/*
 * Dialog button listener that cancels the held SSL error handler, so the WebView drops the load
 * that hit the certificate error.
 */
package com.evretra.bls.market.choicenewsdetail.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslCancelListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}

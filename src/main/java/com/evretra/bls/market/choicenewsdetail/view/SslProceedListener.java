/*
 * Dialog button listener that calls proceed on the held SSL error handler, so the WebView
 * continues the load despite the certificate error.
 */
package com.evretra.bls.market.choicenewsdetail.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslProceedListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslProceedListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}

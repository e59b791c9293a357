package com.evretra.bls.uilib.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.callback.CallbackRouter;

/**
 * @desc: 点击SPAN回调
 */
public final class ListenerClickableSpan extends ClickableSpan {

    public final CallbackRouter callback;

    public ListenerClickableSpan(CallbackRouter callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Every click goes to the callback. A null callback fails only when clicked.
        callback.onClick();
    }
}

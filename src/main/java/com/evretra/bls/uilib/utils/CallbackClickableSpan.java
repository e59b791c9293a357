/*
 * ClickableSpan that forwards each click to the SpanClickListener given at construction and
 * ignores the clicked view; SpanUtils uses it for expression text views.
 */
package com.evretra.bls.uilib.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 点击时回调 SpanClickListener
 */
public final class CallbackClickableSpan extends ClickableSpan {

    public final SpanUtils.SpanClickListener listener;

    public CallbackClickableSpan(SpanUtils.SpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        listener.onClick();
    }
}

/*
 * ClickableSpan that calls the stored SpanClickListener on each click and ignores the view;
 * SpanUtils.appendClickableText lays it over the whole appended text.
 */
package com.evretra.bls.uilib.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;


/**
 * @desc: 点击SPAN回调
 */
public final class ListenerClickableSpan extends ClickableSpan {

    public final SpanUtils.SpanClickListener callback;

    public ListenerClickableSpan(SpanUtils.SpanClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull View widget) {
        callback.onClick();
    }
}
